/*
 * Boots a fresh Host in a JUnit temporary directory for each test, tames the cat through Cats.tame
 * where needed, then drives the game with text commands passed to host.run and checks health,
 * positions, inventories, advancements and world data. The tests cover damage shared between owner
 * and cat, the owner dying with the cat, the cat following its owner, the cat's death with its
 * shattered amulets and revival ritual, and the return of a lost amulet. Settings are changed
 * through static BoykisserConfig values after booting, so each test sets only what it needs before
 * acting.
 */
package com.torvalia.boykisser.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.Cats;
import com.torvalia.boykisser.api.event.CatEvent;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.item.AmuletOfBindingItem;
import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.world.BoykisserWorldData;
import com.torvalia.boykisser.world.structure.ShrinePiece;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The bond, the cat's death and revival, the lost amulet. */
class BondTest {
    /**
     * JUnit gives each test a new empty directory, which each test hands to Host.boot.
     */
    @TempDir
    Path dir;

    @Test
    void damageIsSharedBothWaysOnce() {
        Host host = Host.boot(dir);
        BoykisserEntity cat = Cats.tame(host, "Dev");
        // The owner takes 6 points, which the next assertion expects to pass half on to the cat.
        host.run("hurt Dev 6");
        // The cat loses half of 6, that is 3, and ends at 17, so it must have started at 20.
        assertEquals(17.0f, cat.getHealth(), "half of the owner's damage");
        host.run("hurt cat 4");
        // The owner was at 14 after the first hit; the cat loses 4 and the owner half of that, 2,
        // ending at 12, while the cat ends at 13 with nothing returned to it.
        assertEquals(12.0f, host.player.getHealth(), "half of the cat's, not bounced back");
        host.run("join Bob");
        host.run("hurt Bob 4");
        // The cat stays at the 13 left by the previous step, so damage to a non-owner is not
        // shared.
        assertEquals(13.0f, cat.getHealth(), "only the owner's damage");
    }

    @Test
    void ownerDiesWithTheCatOnlyWhileTheSettingIsOn() {
        Host host = Host.boot(dir);
        Cats.tame(host, "Dev");
        // 20 points kill the cat, and with the setting at its default the owner dies too.
        host.run("hurt cat 20");
        assertTrue(host.player.isDeadOrDying());
        // A second host in its own subdirectory starts again with a fresh owner and cat.
        host = Host.boot(dir.resolve("off"));
        BoykisserConfig.OWNER_DIES_WITH_CAT.set(false);
        Cats.tame(host, "Dev");
        host.run("hurt cat 20");
        // The owner loses only half of the cat's 20 points: 20 − 10 = 10.
        assertEquals(10.0f, host.player.getHealth(), "only the shared half");
    }

    @Test
    void catFollowsItsOwnerByDistanceDimensionAndTeleportCommand() {
        Host host = Host.boot(dir);
        BoykisserConfig.DAILY_EVENTS_ENABLED.set(false); // a daily event may sit the cat, turning a click into "stand"
        BoykisserEntity cat = Cats.tame(host, "Dev");
        // The tamed cat starts more than 100 blocks away, and ten ticks bring it within
        // TELEPORT_DISTANCE.
        assertTrue(cat.distanceTo(host.player) > 100);
        host.run("tick 10");
        assertTrue(cat.distanceTo(host.player) <= BoykisserConfig.TELEPORT_DISTANCE.get());

        var nether = host.server.getLevel(Level.NETHER);
        // After a dimension change the cat is expected on the owner's exact position one tick
        // later.
        host.player.changeDimension(new DimensionTransition(nether, new Vec3(8.5, 70, 8.5), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        host.run("tick 1");
        assertEquals(nether, Cats.cat(host).level());
        assertEquals(new Vec3(8.5, 70, 8.5), Cats.cat(host).position());

        // Back in the overworld, one tick lets the cat follow before the teleport command is
        // tested.
        host.player.changeDimension(new DimensionTransition(host.server.overworld(), Vec3.ZERO, Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        host.run("tick 1");
        host.run("/tp 300 64 -200");
        host.run("tick 1");
        assertEquals(host.player.position(), Cats.cat(host).position(), "right onto the owner after /tp");
        // Right-clicking while holding dirt orders the cat to sit.
        host.run("hold minecraft:dirt");
        host.run("interact cat");
        host.run("/tp 600 64 -200");
        host.run("tick 20");
        // The owner stood at block 300, 64, -200, whose centre is 300.5, 64, -199.5; the sitting
        // cat stays there while the owner moves 300 blocks on.
        assertEquals(new Vec3(300.5, 64, -199.5), Cats.cat(host).position(), "a sitting cat stays");
    }

    /**
     * Builds a "useon x y z" command for the block and returns the host's output, which starts
     * with the interaction result such as "-> SUCCESS" or "-> PASS".
     */
    private static String useOn(Host host, BlockPos pos) {
        return host.run("useon " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }

    @Test
    void deathShattersAmuletsAndTheNightRitualBringsTheCatBack() {
        Host host = Host.boot(dir);
        // With owner death off, the owner outlives the cat and can receive the heartbreak
        // advancement and perform the ritual.
        BoykisserConfig.OWNER_DIES_WITH_CAT.set(false);
        Cats.tame(host, "Dev");
        host.run("join Bob");
        ServerPlayer bob = host.server.getPlayerList().getPlayerByName("Bob");
        // Two amulets in slots 3 and 4 let the test check that only the first one shatters.
        bob.getInventory().setItem(3, new ItemStack(ModItems.AMULET_OF_BINDING.get()));
        bob.getInventory().setItem(4, new ItemStack(ModItems.AMULET_OF_BINDING.get()));
        List<CatEvent.Revived> revived = new ArrayList<>();
        // Records every Revived event posted on the NeoForge bus for the last assertion.
        NeoForge.EVENT_BUS.addListener(CatEvent.Revived.class, revived::add);

        // The summoned cat stands at the owner's x and z; the int casts drop the fractions.
        host.run("/summon boykisser:silly_cat " + (int) host.player.getX() + " 64 " + (int) host.player.getZ());
        host.run("hurt cat 100");
        BoykisserWorldData data = Cats.data(host);
        // Killing the summoned cat leaves the world data unchanged, so only the world's own Silly
        // Cat counts.
        assertFalse(data.isDead(), "a summoned cat is not the Silly Cat");
        // The next hit kills the tamed cat; the output carries chat lines prefixed by the
        // receiving player's name.
        String out = host.run("hurt cat 20");
        assertTrue(out.contains("[Bob] Your Amulet of Binding shatters. The Silly Cat is gone."), out);
        assertTrue(data.isDead());
        // The owner's amulet, placed in slot 1 by taming, turns into a broken amulet.
        assertTrue(host.player.getInventory().getItem(1).is(ModItems.BROKEN_AMULET.get()));
        assertTrue(bob.getInventory().getItem(3).is(ModItems.BROKEN_AMULET.get()));
        assertTrue(bob.getInventory().getItem(4).is(ModItems.AMULET_OF_BINDING.get()), "only the first");
        assertTrue(host.player.getAdvancements().isDone(ResourceLocation.parse("boykisser:heartbreak")));

        BlockPos shrine = data.getSpawnLocation();
        // 14000 is night time, which the ritual requires.
        host.run("time 14000");
        host.run("hold boykisser:revival_catalyst");
        // The catalyst is used on a block 10 blocks off on x and z and one below the shrine
        // location, which still counts as at the shrine.
        out = useOn(host, shrine.offset(10, -1, 10));
        assertTrue(out.startsWith("-> SUCCESS") && out.contains("[Bob] The Silly Cat has returned from the dead!"), out);
        BoykisserEntity cat = Cats.cat(host);
        assertFalse(data.isDead());
        // The cat reappears on the spawn block that ShrinePiece derives from the shrine location.
        assertEquals(ShrinePiece.catSpawnOf(shrine), cat.blockPosition());
        assertTrue(cat.isOwnedBy(host.player), "re-tamed to the online owner");
        assertTrue(host.player.getInventory().getSelected().isEmpty(), "catalyst used up");
        // The revival spawns a lightning bolt in the overworld.
        assertTrue(host.server.overworld().getAllEntities().stream().anyMatch(e -> e instanceof LightningBolt));
        assertEquals(host.player, revived.get(0).getPlayer());
    }

    @Test
    void ritualRefusalsAndTheCommands() {
        Host host = Host.boot(dir);
        // The cat is never tamed here, and the refusals are checked against the untamed cat.
        BoykisserWorldData data = Cats.data(host);
        BlockPos shrine = data.getSpawnLocation();
        host.run("hold minecraft:golden_apple 5");
        host.run("time 14000");
        // With the cat alive the golden apples do nothing at the shrine and no message is shown.
        assertEquals("-> PASS\nscreen: none", useOn(host, shrine), "alive");
        // The world data is marked dead while the cat still lives; the ritual then reports it
        // alive and clears the flag.
        data.setDead(true);
        assertTrue(useOn(host, shrine).contains("The Silly Cat is already alive."));
        assertFalse(data.isDead());

        // Kills the cat so that the later refusals concern a dead cat.
        host.run("hurt cat 100");
        host.run("time 6000");
        // 6000 is daytime, so the ritual is refused.
        assertTrue(useOn(host, shrine).contains("The ritual only works at night."));
        host.run("time 14000");
        // 30 blocks from the shrine the use is passed over without any message.
        assertEquals("-> PASS\nscreen: none", useOn(host, shrine.offset(30, 0, 0)), "30 blocks away");
        var zombie = EntityType.ZOMBIE.create(host.server.overworld());
        // A zombie 15 blocks from the shrine is close enough to block the ritual.
        zombie.moveTo(shrine.getX() + 15, shrine.getY(), shrine.getZ());
        host.server.overworld().addFreshEntity(zombie);
        assertTrue(useOn(host, shrine).contains("Monsters are too close to the shrine."));
        // Every refusal leaves the stack of 5 apples untouched.
        assertEquals(5, host.player.getInventory().getSelected().getCount(), "nothing used up");
        zombie.discard();
        // With the zombie gone the same use succeeds and takes one apple, leaving 4.
        useOn(host, shrine);
        assertEquals(4, host.player.getInventory().getSelected().getCount());

        host.run("hurt cat 100");
        // The revive command brings the cat back without any ritual.
        assertTrue(host.run("/boykisser revive").contains("The Silly Cat has been revived."));
        assertTrue(Cats.cat(host).isAlive());
        // Reset clears both the spawned flag and the stored cat UUID.
        host.run("/boykisser reset");
        assertFalse(data.hasSpawned());
        assertNull(data.getBoykisserUUID());
    }

    @Test
    void lostAmuletFindsAnOnlinePlayer() {
        Host host = Host.boot(dir);
        BoykisserWorldData data = Cats.data(host);
        BlockPos shrine = data.getSpawnLocation();
        ServerLevel level = host.server.overworld();
        // The amulet lies 40 blocks from the shrine.
        ItemEntity lost = new ItemEntity(level, shrine.getX() + 40, shrine.getY(), shrine.getZ(), new ItemStack(ModItems.AMULET_OF_BINDING.get()));
        level.addFreshEntity(lost);
        host.run("tick 400");
        // A drop time of -1 means no lost amulet is being timed.
        assertEquals(-1L, data.getAmuletDroppedTime(), "the shrine chest still holds one");

        ((ChestBlockEntity) level.getBlockEntity(ShrinePiece.chestOf(shrine))).setItem(5, ItemStack.EMPTY);
        // With the chest's slot 5 emptied, an amulet 5 blocks from the shrine still counts as at
        // the shrine.
        lost.moveTo(shrine.getX() + 5, shrine.getY(), shrine.getZ());
        host.run("tick 200");
        assertEquals(-1L, data.getAmuletDroppedTime(), "lying at the shrine");
        // At 40 blocks with the chest empty, a drop time is recorded within 200 ticks.
        lost.moveTo(shrine.getX() + 40, shrine.getY(), shrine.getZ());
        host.run("tick 200");
        assertTrue(data.getAmuletDroppedTime() >= 0);
        // The drop time was set within the previous 200 ticks, so 3400 more bring the total to at
        // most 3600 and the amulet must still lie there.
        host.run("tick 3400");
        assertFalse(lost.isRemoved(), "not before 3600 ticks");
        // 400 more ticks pass 3600 ticks from the recorded drop, and the amulet moves to the
        // online player.
        String out = host.run("tick 400");
        assertTrue(out.contains("[Dev] An Amulet of Binding has found its way to you..."), out);
        assertTrue(lost.isRemoved());
        // The delivered amulet lands in the owner's slot 1, bound to that player's UUID.
        assertEquals(host.player.getUUID(), AmuletOfBindingItem.getOwnerUUID(host.player.getInventory().getItem(1)));
    }
}
