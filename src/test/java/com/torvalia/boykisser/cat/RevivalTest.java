package com.torvalia.boykisser.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.api.event.CatEvent;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.item.AmuletOfBindingItem;
import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.sound.ModSounds;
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
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** Jobs 9 and 10: the cat's death, the night ritual, the revive and reset commands, the lost amulet. */
class RevivalTest {
    @TempDir
    Path dir;

    private static String useOn(Host host, BlockPos pos) {
        return host.run("useon " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }

    @Test
    void deathShattersAmuletsAndTheNightRitualBringsTheCatBack() {
        Host host = Host.boot(dir);
        BoykisserConfig.OWNER_DIES_WITH_CAT.set(false);
        Cat.tame(host, "Dev");
        host.run("join Bob");
        ServerPlayer bob = host.server.getPlayerList().getPlayerByName("Bob");
        bob.getInventory().setItem(3, new ItemStack(ModItems.AMULET_OF_BINDING.get()));
        bob.getInventory().setItem(4, new ItemStack(ModItems.AMULET_OF_BINDING.get()));
        List<CatEvent.Revived> revived = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(CatEvent.Revived.class, revived::add);

        String out = host.run("hurt cat 20");
        assertTrue(out.contains("[Bob] Your Amulet of Binding shatters. The Silly Cat is gone."), out);
        BoykisserWorldData data = Cat.data(host);
        assertTrue(data.isDead());
        assertTrue(host.player.getInventory().getItem(1).is(ModItems.BROKEN_AMULET.get()));
        assertTrue(bob.getInventory().getItem(3).is(ModItems.BROKEN_AMULET.get()));
        assertTrue(bob.getInventory().getItem(4).is(ModItems.AMULET_OF_BINDING.get()), "only the first");
        assertTrue(host.player.getAdvancements().isDone(ResourceLocation.parse("boykisser:heartbreak")));

        ServerLevel level = host.server.overworld();
        BlockPos shrine = data.getSpawnLocation();
        host.run("time 14000");
        host.run("hold boykisser:revival_catalyst");
        out = useOn(host, shrine.offset(10, -1, 10));
        assertTrue(out.startsWith("-> SUCCESS") && out.contains("[Bob] The Silly Cat has returned from the dead!"), out);
        BoykisserEntity cat = Cat.cat(host);
        assertFalse(data.isDead());
        assertEquals(ShrinePiece.catSpawnOf(shrine), cat.blockPosition());
        assertTrue(cat.isOwnedBy(host.player), "re-tamed to the online owner");
        assertEquals(4.0f, cat.getHealth());
        assertTrue(host.player.getInventory().getSelected().isEmpty(), "catalyst used up");
        assertTrue(level.getAllEntities().stream().anyMatch(e -> e instanceof LightningBolt));
        assertTrue(level.lastSounds.contains(ModSounds.SHRINE_CHIME.get()));
        assertEquals(host.player, revived.get(0).getPlayer());
    }

    @Test
    void ritualRefusalsAndTheCommands() {
        Host host = Host.boot(dir);
        BoykisserWorldData data = Cat.data(host);
        BlockPos shrine = data.getSpawnLocation();
        host.run("hold minecraft:golden_apple 5");
        host.run("time 14000");
        assertEquals("-> PASS\nscreen: none", useOn(host, shrine), "alive");
        data.setDead(true);
        assertTrue(useOn(host, shrine).contains("The Silly Cat is already alive."));
        assertFalse(data.isDead());
        assertTrue(host.run("/boykisser revive").contains("The Silly Cat is already alive."));

        host.run("hurt cat 100");
        host.run("time 6000");
        assertTrue(useOn(host, shrine).contains("The ritual only works at night."));
        host.run("time 14000");
        assertEquals("-> PASS\nscreen: none", useOn(host, shrine.offset(30, 0, 0)), "30 blocks away");
        var zombie = EntityType.ZOMBIE.create(host.server.overworld());
        zombie.moveTo(shrine.getX() + 15, shrine.getY(), shrine.getZ());
        host.server.overworld().addFreshEntity(zombie);
        assertTrue(useOn(host, shrine).contains("Monsters are too close to the shrine."));
        assertEquals(5, host.player.getInventory().getSelected().getCount(), "nothing used up");
        zombie.discard();
        useOn(host, shrine);
        assertEquals(4, host.player.getInventory().getSelected().getCount());

        host.run("hurt cat 100");
        assertTrue(host.run("/boykisser revive").contains("The Silly Cat has been revived."));
        assertTrue(Cat.cat(host).isAlive());
        host.run("/boykisser reset");
        assertFalse(data.hasSpawned());
        assertNull(data.getBoykisserUUID());
    }

    @Test
    void lostAmuletFindsAnOnlinePlayer() {
        Host host = Host.boot(dir);
        BoykisserWorldData data = Cat.data(host);
        BlockPos shrine = data.getSpawnLocation();
        ServerLevel level = host.server.overworld();
        ItemEntity lost = new ItemEntity(level, shrine.getX() + 40, shrine.getY(), shrine.getZ(), new ItemStack(ModItems.AMULET_OF_BINDING.get()));
        level.addFreshEntity(lost);
        host.run("tick 400");
        assertEquals(-1L, data.getAmuletDroppedTime(), "the shrine chest still holds one");

        ((ChestBlockEntity) level.getBlockEntity(ShrinePiece.chestOf(shrine))).setItem(5, ItemStack.EMPTY);
        lost.moveTo(shrine.getX() + 5, shrine.getY(), shrine.getZ());
        host.run("tick 200");
        assertEquals(-1L, data.getAmuletDroppedTime(), "lying at the shrine");
        lost.moveTo(shrine.getX() + 40, shrine.getY(), shrine.getZ());
        host.run("tick 200");
        assertTrue(data.getAmuletDroppedTime() >= 0);
        host.run("tick 3400");
        assertFalse(lost.isRemoved(), "not before 3600 ticks");
        String out = host.run("tick 400");
        assertTrue(out.contains("[Dev] An Amulet of Binding has found its way to you..."), out);
        assertTrue(lost.isRemoved());
        assertEquals(host.player.getUUID(), AmuletOfBindingItem.getOwnerUUID(host.player.getInventory().getItem(1)));
        assertEquals(host.player.getUUID(), data.getAmuletHolderUUID());
    }
}
