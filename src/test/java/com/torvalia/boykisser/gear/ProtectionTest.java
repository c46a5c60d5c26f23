/*
 * Checks two protection settings. protectShrine keeps non-operators from breaking or placing
 * blocks near the world's spawn location and keeps explosions from destroying them there.
 * protectCompanion keeps players who are neither operators nor the cat's owner from hurting the
 * cat. The host's local player is the operator, and the joined players are not.
 */
package com.torvalia.boykisser.gear;

import static com.torvalia.boykisser.gear.Gear.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.world.BoykisserWorldData;
import com.torvalia.boykisser.world.structure.ShrinePiece;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** Protection: Alex (not an operator) against the shrine and the cat; Dev is the operator. */
class ProtectionTest {
    @TempDir
    Path dir;

    @Test
    void shrineSparedFromNonOperatorsAndExplosions() {
        Host host = Host.boot(dir);
        host.run("join Alex");
        ServerPlayer alex = player(host, "Alex");
        ServerLevel level = host.server.overworld();
        BlockPos shrine = BoykisserWorldData.get(level).getSpawnLocation();
        BlockPos chest = ShrinePiece.chestOf(shrine);
        // Blocks 10 east of the spawn location lie inside the protected area and blocks 11 east
        // lie outside, as the breaking and explosion checks below show.
        BlockPos ground = shrine.offset(10, -4, -14);
        BlockPos outside = shrine.offset(11, -4, 0);
        // With the setting off, the same block that is protected later can be broken freely.
        assertTrue(alex.breakBlock(ground), "protectShrine is off by default");

        host.run("/boykisser config set protectShrine true");
        // The refused break leaves the chest standing and tells Alex why.
        assertFalse(alex.breakBlock(chest));
        assertTrue(level.getBlockState(chest).is(Blocks.CHEST));
        assertTrue(alex.chatLog.contains("[actionbar] The shrine is protected."));
        // Placing is refused too, so the ground position stays air.
        assertFalse(alex.placeBlock(ground, Blocks.STONE.defaultBlockState()));
        assertTrue(level.getBlockState(ground).isAir());
        assertTrue(alex.breakBlock(outside));
        assertTrue(host.player.breakBlock(shrine.offset(0, -4, 0)), "operators may");

        // An explosion of power 2.5 centred just outside keeps the block one to the west, at
        // offset 10, and destroys the one to the east, at offset 12.
        level.explode(null, outside.getX(), outside.getY(), outside.getZ(), 2.5F);
        assertFalse(level.getBlockState(outside.offset(-1, 0, 0)).isAir(), "inside the box");
        assertTrue(level.getBlockState(outside.offset(1, 0, 0)).isAir());
    }

    @Test
    void companionSparedFromOtherNonOperators() {
        Host host = Host.boot(dir);
        host.run("join Alex");
        host.run("join Bob");
        ServerPlayer alex = player(host, "Alex");
        TamableAnimal cat = (TamableAnimal) host.target(host.player, "cat");
        host.run("/boykisser config set protectCompanion true");
        // A protected cat refuses the hit, so its health stays at the maximum.
        assertFalse(cat.hurt(alex.damageSources().playerAttack(alex), 1));
        assertTrue(alex.chatLog.contains("[actionbar] This cat is protected."));
        assertEquals(cat.getMaxHealth(), cat.getHealth());
        assertTrue(cat.hurt(host.player.damageSources().playerAttack(host.player), 1), "operators may");

        host.run("as Alex hold minecraft:sweet_berries 64");
        // One feeding may not tame the cat, so Alex keeps feeding until it is his, for at most 50
        // tries.
        for (int i = 0; i < 50 && !cat.isOwnedBy(alex); i++) {
            host.run("as Alex interact cat");
        }
        assertTrue(cat.hurt(alex.damageSources().playerAttack(alex), 1), "the owner may");
        ServerPlayer bob = player(host, "Bob");
        // Another non-operator is still refused once the cat has an owner.
        assertFalse(cat.hurt(bob.damageSources().playerAttack(bob), 1));
        host.run("/boykisser config set protectCompanion false");
        // With protectCompanion off, the same hit from Bob lands.
        assertTrue(cat.hurt(bob.damageSources().playerAttack(bob), 1));
    }
}
