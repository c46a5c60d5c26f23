/*
 * Drives the shock remote's screen through the test host's text commands, with each step relying
 * on the state left by the one before. The screen opens unlinked, is linked to Bob's collar, has
 * its level chosen, shocks, waits out the cooldown, loses replies while Dev is a spectator,
 * refreshes, unlinks and closes. `ok` and `drawn` are shared helpers from MenusTest.
 */
package com.torvalia.boykisser.client;

import static com.torvalia.boykisser.client.MenusTest.drawn;
import static com.torvalia.boykisser.client.MenusTest.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.client.gui.RemoteScreen;
import com.torvalia.boykisser.item.ShockRemoteItem;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The remote screen, its actions and the replies that update it. */
class RemoteScreenTest {
    /**
     * JUnit hands each test a new empty directory, which Host.boot takes as its root.
     */
    @TempDir
    Path dir;

    @Test
    void remoteScreenSendsActionsAndFollowsReplies() {
        Host host = Host.boot(dir);
        host.run("hold boykisser:shock_remote");
        // Using the held remote is what opens RemoteScreen.
        ok(host.run("use"));
        assertInstanceOf(RemoteScreen.class, host.minecraft.screen);
        // With no link, Shock and Unlink are listed as inactive.
        String screen = host.run("tick 1");
        assertTrue(screen.contains("Shock (inactive)") && screen.contains("Unlink (inactive)"), screen);
        assertTrue(drawn(host).contains("Not linked"));
        ok(host.run("click Done"));

        host.run("join Bob");
        host.run("as Bob hold boykisser:shock_collar");
        host.run("as Bob use");
        // Interacting with Bob while holding the remote links it to his collar, so the next use
        // shows Ready.
        host.run("interact Bob");
        ok(host.run("use"));
        assertTrue(drawn(host).contains("Ready"));
        ok(host.run("click Level 3"));
        // The button "Level 3" stores 2, so the stored level is zero-based: the label is the
        // stored value plus one, which matches "(level 3)" in Bob's message.
        assertEquals(2, ShockRemoteItem.getShockLevel(host.player.getItemInHand(InteractionHand.MAIN_HAND)));
        String out = host.run("click Shock");
        assertTrue(out.contains("[Bob] [actionbar] Dev shocked you! (level 3)"), out);
        assertTrue(drawn(host).contains("Cooling down: 20s"));
        // A 20 s cooldown is 400 ticks at 20 ticks a second. After 401 ticks Beep is listed
        // without "(inactive)".
        assertTrue(host.run("tick 401").contains("button: Beep\n"), "ready again after 400 ticks");

        host.player.setGameMode(GameType.SPECTATOR);
        ok(host.run("click Beep"));
        // A spectator gets no reply, so the screen keeps showing "Sending...".
        assertTrue(drawn(host).contains("Sending..."), "no reply to a spectator");
        host.run("tick 99");
        assertTrue(drawn(host).contains("Sending..."));
        host.run("tick 1");
        // The screen waits 99 + 1 = 100 ticks before it gives up on the reply.
        assertTrue(drawn(host).contains("No answer from the server"));
        ok(host.run("click Refresh"));
        host.player.setGameMode(GameType.SURVIVAL);
        // A refresh only brings Ready once Dev is back in survival.
        ok(host.run("click Refresh"));
        assertTrue(drawn(host).contains("Ready"));

        ok(host.run("click Unlink"));
        assertTrue(drawn(host).contains("Not linked"));
        // Unlink also clears the target UUID stored on the held item.
        assertNull(ShockRemoteItem.getTargetUUID(host.player.getItemInHand(InteractionHand.MAIN_HAND)));
        host.run("hold minecraft:cookie");
        host.run("tick 1");
        // Once the remote is no longer held, the next tick closes the screen.
        assertNull(host.minecraft.screen);
    }
}
