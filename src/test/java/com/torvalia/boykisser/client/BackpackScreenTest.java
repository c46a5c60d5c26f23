/*
 * Opens the cat's backpack on the client with key O and with the inventory command, and checks the
 * screen's sit button through sitting, standing and closing. tameCat is shared with
 * ClientFrameTest.
 */
package com.torvalia.boykisser.client;

import static com.torvalia.boykisser.client.MenusTest.ok;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.Cats;
import com.torvalia.boykisser.client.gui.BackpackScreen;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The backpack on the client: key O and /boykisser inventory open the backpack screen; its sit button. */
class BackpackScreenTest {
    @TempDir
    Path dir;

    /** Goes to the cat and tames it. */
    static BoykisserEntity tameCat(Host host) {
        // Teleports the player to the cat before taming.
        host.run("/boykisser tp");
        BoykisserEntity cat = Cats.tame(host, "Dev");
        host.run("hold boykisser:guide_book");
        return cat;
    }

    @Test
    void keyOAndCommandOpenTheBackpackWhoseButtonTogglesSitting() {
        Host host = Host.boot(dir);
        BoykisserEntity cat = tameCat(host);
        // Before a chest is given there is no backpack, so the key only reports that and opens no
        // screen.
        assertTrue(host.run("key key.boykisser.open_cat_inventory").contains("No cat backpack you can open is nearby."));
        assertNull(host.minecraft.screen);
        host.run("hold minecraft:chest");
        host.run("interact cat");

        ok(host.run("key key.boykisser.open_cat_inventory"));
        assertInstanceOf(BackpackScreen.class, host.minecraft.screen);
        // Opening sits the cat, so the button reads Stand.
        assertTrue(host.run("tick 1").contains("button: Stand"), "opening sits the cat for a moment");
        // Clicking Stand cancels the sit and the button turns to Sit; clicking Sit then orders a
        // real sit.
        ok(host.run("click Stand"));
        assertTrue(host.run("tick 1").contains("button: Sit"));
        ok(host.run("click Sit"));
        assertTrue(cat.isOrderedToSit());
        assertTrue(host.run("tick 1").contains("button: Stand"));
        // Done closes both the screen and the player's container menu.
        ok(host.run("click Done"));
        assertNull(host.minecraft.screen);
        assertNull(host.player.containerMenu);

        ok(host.run("/boykisser inventory"));
        assertInstanceOf(BackpackScreen.class, host.minecraft.screen);
        host.run("tick 1");
        // From the command-opened screen, Stand clears the sit order.
        ok(host.run("click Stand"));
        assertTrue(!cat.isOrderedToSit());
    }
}
