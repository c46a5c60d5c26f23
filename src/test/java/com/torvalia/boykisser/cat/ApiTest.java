/*
 * Tests of the addon API and the cat's events on freshly booted hosts. They cover the shrine,
 * owner, cat and death queries, the addon counter, and shocks that reach registered providers only
 * when no Shock listener cancels them. They also cover a cancelled steal that leaves the stack,
 * the two custom effects' nausea, and the spawn egg.
 */
package com.torvalia.boykisser.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.Cats;
import com.torvalia.boykisser.api.BoykisserApi;
import com.torvalia.boykisser.api.event.CatEvent;
import com.torvalia.boykisser.effect.ModEffects;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The addon API and the cat's events; the two effects and the spawn egg. */
class ApiTest {
    @TempDir
    Path dir;

    @Test
    void apiAnswersAboutTheCatAndCountsForAddons() {
        Host host = Host.boot(dir);
        // The queries are given the nether level, yet they must answer with the overworld's world
        // data.
        var level = host.server.getLevel(net.minecraft.world.level.Level.NETHER);
        assertEquals(Optional.of(Cats.data(host).getSpawnLocation()), BoykisserApi.shrinePosition(level));
        Cats.tame(host, "Dev");
        assertEquals(Optional.of(host.player.getUUID()), BoykisserApi.ownerUuid(level));
        assertEquals(Optional.of(Cats.cat(host)), BoykisserApi.trackedCat(host.server));
        host.run("hurt cat 100");
        assertTrue(BoykisserApi.isCatDead(level));
        // Once the cat is dead, trackedCat returns empty even though it was present before.
        assertEquals(Optional.empty(), BoykisserApi.trackedCat(host.server));
        BoykisserApi.count("hugs");
        // An addon counter is stored in the analytics under its name prefixed with addon_.
        assertEquals(1L, Cats.data(host).analytics().get("addon_hugs"));
    }

    @Test
    void shockReachesProvidersUnlessAListenerCancelsIt() {
        Host host = Host.boot(dir);
        List<String> delivered = new ArrayList<>();
        BoykisserApi.registerShockProvider((target, op, intensity, duration) -> delivered.add(op + " " + intensity + " " + duration));
        boolean[] cancel = {true};
        NeoForge.EVENT_BUS.addListener(CatEvent.Shock.class, event -> event.setCanceled(cancel[0]));
        host.run("hold boykisser:shock_collar");
        host.run("use");
        // While the listener cancels, shock returns false and no provider is called.
        assertFalse(BoykisserApi.shock(host.player, 1, null));
        assertEquals(List.of(), delivered);
        cancel[0] = false;
        assertTrue(BoykisserApi.shock(host.player, 1, null));
        // With the cancel lifted, the single provider call records operation, intensity and
        // duration in that order.
        assertEquals(List.of("0 27 2"), delivered);
    }

    @Test
    void cancellingStealLeavesTheItem() {
        Host host = Host.boot(dir);
        List<CatEvent.Steal> attempts = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(CatEvent.Steal.class, event -> {
            attempts.add(event);
            event.setCanceled(true);
        });
        BoykisserEntity cat = Cats.cat(host);
        host.run("hold minecraft:diamond 5");
        for (int i = 0; i < 3000 && attempts.isEmpty(); i++) {
            // The player is put on the cat's position each tick, for up to 3000 ticks, until the
            // first Steal event arrives.
            host.player.moveTo(cat.getX(), cat.getY(), cat.getZ());
            host.run("tick 1");
        }
        assertEquals(host.player, attempts.get(0).getVictim());
        assertTrue(attempts.get(0).getStack().is(Items.DIAMOND));
        // The cancelled steal leaves all five diamonds in the selected slot.
        assertEquals(5, host.player.getInventory().getSelected().getCount());
        assertEquals(0, Cat.dropped(host, Items.DIAMOND));
    }

    @Test
    void effectsGiveNauseaOnTheirTicksAndTheEggSpawnsACat() {
        Host host = Host.boot(dir);
        BoykisserEntity cat = Cats.cat(host);
        host.player.addEffect(new MobEffectInstance(ModEffects.UNCOMFORTABLE, 400));
        cat.addEffect(new MobEffectInstance(ModEffects.UNCOMFORTABLE, 400));
        host.run("tick 1");
        assertTrue(host.player.hasEffect(MobEffects.CONFUSION));
        // After one tick only the player has nausea; the cat with the same effect does not.
        assertFalse(cat.hasEffect(MobEffects.CONFUSION), "players only");
        // These 500 ticks outlast the 400-tick effect before JUDGED is added.
        host.run("tick 500");
        host.player.addEffect(new MobEffectInstance(ModEffects.JUDGED, 1_000_000));
        // Checks run every 100 ticks for at most 400 checks; at 5% a check, the chance that all
        // 400 miss is 0.95^400, about 1.2 in a billion.
        for (int check = 0; check < 400 && !host.player.hasEffect(MobEffects.CONFUSION); check++) {
            host.run(check == 0 ? "tick 1" : "tick 100");
        }
        assertTrue(host.player.hasEffect(MobEffects.CONFUSION), "5% a check");

        host.run("hold boykisser:boykisser_spawn_egg");
        // Using the egg on block 10 63 10 spawns the cat in the block above, which the box at
        // height 64 covers.
        assertTrue(host.run("useon 10 63 10").startsWith("-> CONSUME"));
        assertEquals(1, host.server.overworld().getEntitiesOfClass(BoykisserEntity.class, new AABB(10, 64, 10, 11, 65, 11)).size());
        assertEquals(cat.getUUID(), Cats.data(host).getBoykisserUUID(), "the tracked cat stays");
    }
}
