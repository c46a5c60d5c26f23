/*
 * Checks the silly compass held by the local player. It refuses a player without a collar and
 * tracks one who wears a collar. When that collar comes off it falls back to the cat, and once the
 * cat is killed it falls back to the world's spawn location. It keeps its last target while the
 * cat cannot be found. Each test boots a fresh host and reads the target from the lodestone
 * tracker component of the main-hand stack, ticking the host so the compass can refresh.
 */
package com.torvalia.boykisser.gear;

import static com.torvalia.boykisser.gear.Gear.player;
import static com.torvalia.boykisser.gear.Gear.wearCollar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.item.SillyCompassItem;
import com.torvalia.boykisser.world.BoykisserWorldData;

import java.nio.file.Path;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The silly compass Dev holds, tracking Alex, the cat or the shrine. */
class CompassTest {
    /**
     * JUnit gives each test a new empty directory, so every Host.boot starts from a fresh world.
     */
    @TempDir
    Path dir;

    /**
     * Reads the target from the main-hand stack's lodestone tracker and yields null when the
     * tracker holds no target.
     */
    private static GlobalPos target(Host host) {
        return host.player.getItemInHand(InteractionHand.MAIN_HAND).get(DataComponents.LODESTONE_TRACKER).target().orElse(null);
    }

    /** Ticks until the compass refreshes to another target (at most 20 ticks). */
    private static GlobalPos nextTarget(Host host) {
        GlobalPos before = target(host);
        // Stops at the first tick where the target differs, or after 20 ticks; if nothing changed
        // it returns the old target, so the caller's assertEquals fails.
        for (int i = 0; i < 20 && before.equals(target(host)); i++) {
            host.run("tick 1");
        }
        return target(host);
    }

    @Test
    void tracksCollaredPlayerThenTheCat() {
        Host host = Host.boot(dir);
        host.run("join Alex");
        ServerPlayer alex = player(host, "Alex");
        alex.moveTo(40.5, 64, -30.5);
        host.run("hold boykisser:silly_compass");
        String out = host.run("interact Alex");
        // Interacting with a player who has no collar must fail and say why, before any collar is
        // put on.
        assertTrue(out.contains("-> FAIL") && out.contains("Alex is not wearing a collar."), out);
        wearCollar(host, "Alex");
        host.player.setGameMode(GameType.CREATIVE); // the held compass is tracking, not the copy the game hands the item
        assertTrue(host.run("interact Alex").contains("[Dev] [actionbar] Now tracking Alex"));
        // Twenty ticks let the compass refresh onto Alex; blockPosition floors (40.5, 64, -30.5)
        // to (40, 64, -31).
        host.run("tick 20");
        assertEquals(GlobalPos.of(Level.OVERWORLD, alex.blockPosition()), target(host));

        // Emptying the head slot takes the collar off, which ends tracking the player.
        alex.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        Entity cat = host.target(host.player, "cat");
        GlobalPos next = nextTarget(host);
        assertEquals(GlobalPos.of(Level.OVERWORLD, cat.blockPosition()), next);
        assertTrue(host.run("use").contains("The compass points to the cat again."));
        // Returning to the cat also clears the tracked player stored on the held stack.
        assertNull(SillyCompassItem.getTrackedPlayer(host.player.getItemInHand(InteractionHand.MAIN_HAND)));
        // 1000 damage kills the cat, so the next fallback is the spawn location kept in the world
        // data.
        host.run("hurt cat 1000");
        BoykisserWorldData data = BoykisserWorldData.get(host.server.overworld());
        assertEquals(GlobalPos.of(Level.OVERWORLD, data.getSpawnLocation()), nextTarget(host));
    }

    @Test
    void catNotFoundKeepsLastTarget() {
        Host host = Host.boot(dir);
        host.run("hold boykisser:silly_compass");
        // A single tick is enough for a new compass to point at the cat.
        host.run("tick 1");
        Entity cat = host.target(host.player, "cat");
        GlobalPos atCat = GlobalPos.of(Level.OVERWORLD, cat.blockPosition());
        assertEquals(atCat, target(host));
        // discard removes the cat without a death, so it simply cannot be found afterwards.
        cat.discard();
        // Forty ticks is twice the most nextTarget waits for a refresh, giving the compass room to
        // drop the target if it were going to.
        host.run("tick 40");
        assertEquals(atCat, target(host));
    }
}
