/*
 * Checks what a player gets on joining: the alpha warning, the guide hint, an update notice and a
 * single guide book. Before the tests, a local HTTP server on a free port starts serving a fixed
 * version list, and the system property boykisser.updateApi points UpdateChecker at it; after the
 * tests the server stops. The guide is tracked by a flag in the player's persisted data, so
 * rejoining gives no second book, and it is dropped on the ground when the inventory is full.
 */
package com.torvalia.boykisser.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.util.UpdateChecker;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** A player joins — alpha lines, the update notice, the starter guide once. */
class JoinTest {
    /**
     * Shared by both tests, created once before them and stopped after them.
     */
    private static HttpServer versions;

    @TempDir
    Path dir;

    @BeforeAll
    static void versionList() throws Exception {
        // Port 0 lets the system pick a free port, which the property below reads back.
        versions = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        versions.createContext("/", exchange -> {
            // Two versions are listed; 9.1.0 is newer than the 1.0.0 in the join message, so a
            // notice is expected.
            byte[] body = "[{\"version_number\":\"1.0.0\"},{\"version_number\":\"9.1.0\"}]".getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as the content length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        versions.start();
        // Set before any test boots, so the update check asks this server.
        System.setProperty("boykisser.updateApi", "http://127.0.0.1:" + versions.getAddress().getPort() + "/");
    }

    @AfterAll
    static void stop() {
        // Stops at once, with no delay for open exchanges.
        versions.stop(0);
    }

    /**
     * Counts inventory stacks holding a guide book, not the books within them.
     */
    private static long guides(ServerPlayer player) {
        return player.getInventory().items.stream().filter(stack -> stack.is(ModItems.GUIDE_BOOK.get())).count();
    }

    @Test
    void joiningPlayerIsGreetedAndGetsTheGuideOnce() throws InterruptedException {
        Host host = Host.boot(dir);
        // Waits up to 100 × 50 ms = 5 seconds for UpdateChecker to report a newer version before
        // the join.
        for (int i = 0; i < 100 && UpdateChecker.newerVersion() == null; i++) {
            Thread.sleep(50);
        }
        String out = host.run("join Bob");
        assertTrue(out.contains("[Bob] Boykisser 1.0.0 is in alpha. Expect bugs!"), out);
        assertTrue(out.contains("[Bob] Use /boykisser guide to read the guide."), out);
        assertTrue(out.contains("[Bob] Boykisser 9.1.0 is available (you have 1.0.0). [Download]"), out);
        ServerPlayer bob = host.server.getPlayerList().getPlayerByName("Bob");
        assertEquals(1L, guides(bob));
        // The flag lives in the PlayerPersisted compound of the player's persistent data.
        assertTrue(bob.getPersistentData().getCompound("PlayerPersisted").getBoolean("BoykisserGuideGiven"));

        // Removing and placing Bob again counts as rejoining.
        host.server.getPlayerList().remove(bob);
        host.server.getPlayerList().placeNewPlayer(bob);
        assertEquals(1L, guides(bob), "given once per player");
    }

    @Test
    void guideIsDroppedWhenFullAndAlphaLinesFollowTheSetting() {
        Host host = Host.boot(dir);
        BoykisserConfig.ALPHA_MESSAGE.set(false);
        // The player is created but not yet placed, so the inventory can be filled before the
        // join.
        ServerPlayer carl = host.newPlayer("Carl", 0);
        // Full stacks of dirt in all 36 slots leave no room for the guide.
        for (int i = 0; i < 36; i++) {
            carl.getInventory().setItem(i, new ItemStack(Items.DIRT, 64));
        }
        host.server.getPlayerList().placeNewPlayer(carl);
        assertEquals(0L, guides(carl));
        // The guide is dropped into the world as one item entity instead.
        assertEquals(1, Cat.dropped(host, ModItems.GUIDE_BOOK.get()));
        assertTrue(carl.getPersistentData().getCompound("PlayerPersisted").getBoolean("BoykisserGuideGiven"));
        // With the setting off, no chat line mentions alpha.
        assertFalse(carl.chatLog.stream().anyMatch(line -> line.contains("alpha")), carl.chatLog.toString());
    }
}
