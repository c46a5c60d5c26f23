/*
 * Tests the shock collar, the remote and the shock service with Dev holding the remote and Alex
 * wearing the collar. state() reads the last RemoteState sent to Dev, and press() sends a
 * RemoteAction as if from Dev's client, aimed at the target that state last named. bound() sets up
 * Alex collared and the remote linked, and each "use" makes the server send a fresh state. The
 * tests cover linking, target states, operation and level checks, cooldowns, the Shock event,
 * shock providers and the caps on intensity and duration.
 */
package com.torvalia.boykisser.gear;

import static com.torvalia.boykisser.gear.Gear.last;
import static com.torvalia.boykisser.gear.Gear.player;
import static com.torvalia.boykisser.gear.Gear.wearCollar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.api.BoykisserApi;
import com.torvalia.boykisser.api.event.CatEvent;
import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.network.Payloads;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The collar, the remote (Dev holds it, Alex wears the collar) and ShockService. */
class CollarRemoteTest {
    @TempDir
    Path dir;

    /**
     * Only as current as the last reply; a call that gets no reply leaves the same object here.
     */
    private static Payloads.RemoteState state(Host host) {
        return last(Payloads.RemoteState.class, host.player);
    }

    private static void press(Host host, int op, int level) {
        // The target is copied from the last state, so a press aims at whoever the remote
        // reported.
        PacketDistributor.sendToServer(new Payloads.RemoteAction(false, state(host).target(), op, level));
    }

    /**
     * Order matters: the collar must be on before the remote can link, and the final use brings
     * the first state.
     */
    private static Host bound(Path dir) {
        Host host = Host.boot(dir);
        host.run("join Alex");
        wearCollar(host, "Alex");
        host.run("hold boykisser:shock_remote");
        host.run("interact Alex");
        host.run("use");
        return host;
    }

    @Test
    void wearBindShockAndTakeOff() {
        Host host = Host.boot(dir);
        host.run("join Alex");
        ServerPlayer alex = player(host, "Alex");
        assertTrue(wearCollar(host, "Alex").contains("[Alex] You put on the shock collar."));
        assertTrue(alex.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.SHOCK_COLLAR.get()));
        host.run("hold boykisser:shock_remote");
        host.run("use");
        assertEquals("unbound", state(host).state());
        host.player.setGameMode(GameType.CREATIVE); // the held remote is bound, not the copy the game hands the item
        assertTrue(host.run("interact Alex").contains("[Dev] [actionbar] Linked to Alex"));
        host.player.setGameMode(GameType.SURVIVAL);
        host.run("use");
        // Once linked, the target is Alex's UUID as a string.
        assertEquals(alex.getUUID() + " ready", state(host).target() + " " + state(host).state());

        press(host, 0, 0);
        // Op 0 at level index 0 is a level-1 shock: 2 damage (20 to 18), Shock(0, 13, 1), and a
        // 60-tick remote cooldown.
        assertEquals(18.0F, alex.getHealth());
        assertEquals(new Payloads.Shock(0, 13, 1), last(Payloads.Shock.class, alex));
        assertTrue(alex.chatLog.contains("[actionbar] Dev shocked you! (level 1)"));
        assertEquals(60, state(host).cooldown());

        alex.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        host.run("use");
        // Taking the collar off makes the remote report unbound.
        assertEquals("unbound", state(host).state());
    }

    @Test
    void bindingNeedsCollarAndStatesFollowTheTarget() {
        Host host = Host.boot(dir);
        host.run("join Alex");
        host.run("hold boykisser:shock_remote");
        String out = host.run("interact Alex");
        // Linking fails on a player with no collar, and the remote stays unbound.
        assertTrue(out.contains("-> FAIL") && out.contains("Alex is not wearing a collar."), out);
        host.run("use");
        assertEquals("unbound", state(host).state());

        wearCollar(host, "Alex");
        host.run("interact Alex");
        ServerPlayer alex = player(host, "Alex");
        alex.moveTo(alex.getX() + 65, alex.getY(), alex.getZ());
        host.run("use");
        // Moving Alex 65 blocks along x puts him out of range.
        assertEquals("out_of_range", state(host).state());
        host.server.getPlayerList().remove(alex);
        host.run("use");
        // Once removed from the player list, Alex reads as offline.
        assertEquals("offline", state(host).state());
        host.server.getPlayerList().placeNewPlayer(host.newPlayer("Alex", 0));
        host.run("use");
        // A fresh Alex without a collar gives no_collar, so the link still finds him after he
        // rejoins.
        assertEquals("no_collar", state(host).state());
    }

    @Test
    void actionsCheckTargetOperationLevelAndCooldown() {
        Host host = bound(dir);
        ServerPlayer alex = player(host, "Alex");
        Payloads.RemoteState before = state(host);
        press(host, 6, 0);
        press(host, 0, 3);
        // Op 6 and level 3 are both out of bounds, so the server sends no reply at all and the
        // state object stays the same.
        assertSame(before, state(host), "invalid op or level: no reply");
        PacketDistributor.sendToServer(new Payloads.RemoteAction(false, "", 0, 0));
        // An empty target still gets a state reply, but no shock.
        assertNotSame(before, state(host), "stale target: state only");
        assertEquals(20.0F, alex.getHealth());

        // Op 4 stores the level on the remote.
        press(host, 4, 2);
        assertEquals(2, state(host).level());
        press(host, 0, 2);
        assertEquals(10.0F, alex.getHealth());
        assertTrue(alex.hasEffect(MobEffects.BLINDNESS) && alex.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // Level index 2 deals 10 damage, adds blindness and slowness, and sets a 400-tick
        // cooldown.
        assertEquals(400, state(host).cooldown());
        host.run("tick 20");
        press(host, 0, 2);
        assertEquals(10.0F, alex.getHealth(), "the remote is still cooling down");
        // After 20 ticks the press is refused and the cooldown reads 380, that is 400 minus 20.
        assertEquals(380, state(host).cooldown());
        press(host, 5, 0);
        assertEquals("ready", state(host).state());
        press(host, 3, 0);
        // Op 5 is answered with ready, and op 3 leaves the remote unbound.
        assertEquals("unbound", state(host).state());
    }

    @Test
    void shockEventProvidersCapsAndSharedCooldown() {
        Host host = bound(dir);
        ServerPlayer alex = player(host, "Alex");
        List<String> provided = new ArrayList<>();
        // Records each signal that is delivered as "name op intensity duration".
        BoykisserApi.registerShockProvider((target, op, intensity, duration) ->
                provided.add(target.getGameProfile().getName() + " " + op + " " + intensity + " " + duration));
        // A one-element array lets the listener's cancel flag be changed after it is registered.
        boolean[] cancel = {true};
        Consumer<CatEvent.Shock> listener = event -> {
            event.setCanceled(cancel[0]);
            event.setIntensity(500);
            event.setDuration(60);
        };
        NeoForge.EVENT_BUS.addListener(listener);
        try {
            press(host, 0, 0);
            assertEquals("blocked", state(host).state());
            // The cancelled shock reports blocked, starts no cooldown and does no damage.
            assertEquals(0, state(host).cooldown(), "a blocked shock starts no cooldown");
            assertEquals(20.0F, alex.getHealth());

            press(host, 1, 0);
            assertEquals(new Payloads.Shock(1, 13, 1), last(Payloads.Shock.class, alex));
            // The vibration is delivered as Shock(1, 13, 1) despite the listener, and sets a
            // 40-tick remote cooldown.
            assertEquals(40, state(host).cooldown());
            // The API shock is refused at once, because the collar's cooldown also covers
            // vibrations.
            assertFalse(BoykisserApi.shock(alex, 0, null), "collar cooldown shared with signals");
            host.run("tick 20");
            cancel[0] = false;
            alex.setGameMode(GameType.CREATIVE);
            // 20 ticks later, with the listener no longer cancelling, the API shock goes through.
            assertTrue(BoykisserApi.shock(alex, 0, null));
        } finally {
            // The event bus is static, so the listener is removed here to keep it from reaching
            // later tests.
            NeoForge.EVENT_BUS.unregister(listener);
        }
        assertEquals(20.0F, alex.getHealth(), "no damage in creative");
        // The listener's intensity 500 and duration 60 are capped to 40 and 3.
        assertEquals(new Payloads.Shock(0, 40, 3), last(Payloads.Shock.class, alex), "capped");
        // The blocked shock never reached the provider; only the two delivered signals did.
        assertEquals(List.of("Alex 1 13 1", "Alex 0 40 3"), provided);

        alex.setGameMode(GameType.SURVIVAL);
        host.run("/boykisser config set damageEnabled false");
        host.run("tick 20");
        assertTrue(BoykisserApi.shock(alex, 2, null));
        // With damageEnabled off, a level-index-2 shock still succeeds but does no damage.
        assertEquals(20.0F, alex.getHealth(), "damage off");
        alex.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        host.run("tick 20");
        // Without a collar, the API shock returns false.
        assertFalse(BoykisserApi.shock(alex, 0, null), "no collar");
    }
}
