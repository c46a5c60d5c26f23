/*
 * Exercises the cat orders under /boykisser on a host from CommandHost, with operator Dev and
 * non-operator Alex. It checks what the owner, an operator, a stranger and the console may do. It
 * also checks the replies when the cat is dead, and that revive needs permission level 2 while
 * reset needs level 3. After the cross-dimension move the cat is looked up again through Cats.cat
 * rather than reusing the earlier reference.
 */
package com.torvalia.boykisser.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.Cats;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.inventory.CatInventoryMenu;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** sit, stand, come, tp, inventory, revive and reset, with who may use them. */
class CatOrderCommandsTest {
    @TempDir
    Path dir;

    @Test
    void operatorAndOwnerOrderTheCat() {
        Host host = CommandHost.boot(dir);
        BoykisserEntity cat = Cats.cat(host);
        // The cat is still wild at this point, yet operator Dev can order it.
        assertTrue(host.run("/boykisser sit").contains("The Silly Cat sits down."));
        assertTrue(cat.isOrderedToSit());
        assertTrue(host.run("/boykisser stand").contains("The Silly Cat stands up."));
        assertFalse(cat.isOrderedToSit());

        host.run("/boykisser sit");
        assertTrue(host.run("/boykisser come").contains("The Silly Cat hurries to your side."));
        assertFalse(cat.isOrderedToSit());
        // Besides moving the cat, come also clears the sit order; distanceToSqr below 1 means it
        // stands within a block of Dev.
        assertTrue(cat.distanceToSqr(host.player) < 1, "came to Dev");

        ServerLevel nether = host.server.getLevel(Level.NETHER);
        host.player.teleportTo(nether, 40, 70, 40, 0, 0);
        // come follows Dev into the nether, where the cat lands at his x of 40.
        host.run("/boykisser come");
        BoykisserEntity moved = Cats.cat(host);
        assertSame(nether, moved.level());
        assertEquals(40, moved.getX(), 0.01);

        host.player.teleportTo(host.server.overworld(), 0, 64, 0, 0, 0);
        // tp works the other way round, moving Dev to the cat in the nether.
        host.run("/boykisser tp");
        assertSame(nether, host.player.level());
        assertTrue(host.player.distanceToSqr(moved) < 1, "Dev went to the cat");

        // A wild cat has no backpack.
        assertTrue(host.run("/boykisser inventory").contains("No cat backpack "), "wild");
        ServerPlayer alex = host.server.getPlayerList().getPlayerByName("Alex");
        alex.teleportTo(nether, 0, 70, 0, 0, 0);
        // Alex joins the cat in the nether and is then made its owner.
        Cats.tame(host, "Alex");
        assertTrue(host.run("as Alex /boykisser sit").contains("The Silly Cat sits down."));
        assertTrue(host.run("as Alex /boykisser come").contains("hurries to your side"));
        // The owner may order the cat, but tp is operator-only. The game reports a node the source
        // may not use as an incorrect argument.
        assertTrue(host.run("as Alex /boykisser tp").contains(CommandHost.HIDDEN), "tp is for operators only");
        host.run("as Alex hold minecraft:chest");
        // Interacting while holding a chest gives the cat its backpack, which inventory then
        // opens.
        host.run("as Alex interact cat");
        host.run("as Alex /boykisser inventory");
        assertTrue(alex.containerMenu instanceof CatInventoryMenu);
    }

    @Test
    void strangersConsoleAndMissingCatAreRefused() {
        Host host = CommandHost.boot(dir);
        BoykisserEntity cat = Cats.cat(host);
        cat.setOrderedToSit(true);
        assertTrue(host.run("as Alex /boykisser stand").contains("[Alex] Only the cat's owner can do that."));
        assertTrue(host.run("as Alex /boykisser come").contains("[Alex] Only the cat's owner can do that."));
        // The refused stand leaves the sit order in place.
        assertTrue(cat.isOrderedToSit());
        Cats.tame(host, "Dev");
        host.run("/boykisser come");
        host.run("hold minecraft:chest");
        host.run("interact cat");
        assertTrue(host.run("as Alex /boykisser sit").contains("Only the cat's owner can do that."));
        // Even with a backpack fitted, a non-owner is told there is none.
        assertTrue(host.run("as Alex /boykisser inventory").contains("[Alex] [actionbar] No cat backpack "));

        CommandSourceStack console = host.server.createCommandSourceStack();
        // From the console, stand succeeds with result 1.
        assertEquals(1, host.server.getCommands().performPrefixedCommand(console, "/boykisser stand"));
        assertEquals(0, host.server.getCommands().performPrefixedCommand(console, "/boykisser come"));
        // come returns 0; its not-found line is the second console entry, after the reply to
        // stand.
        assertEquals("The Silly Cat could not be found.", console.consoleLog.get(1));

        host.run("hurt cat 1000");
        for (String line : new String[] {"/boykisser sit", "/boykisser stand", "/boykisser come", "/boykisser tp"}) {
            // Once the cat is killed, every order reports that it could not be found.
            assertTrue(host.run(line).contains("The Silly Cat could not be found."), line);
        }
    }

    @Test
    void reviveNeedsLevelTwoAndResetLevelThree() {
        Host host = CommandHost.boot(dir);
        // Mod has permission level 2, which is enough for revive but not reset.
        ServerPlayer mod = host.newPlayer("Mod", 2);
        host.server.getPlayerList().placeNewPlayer(mod);
        assertTrue(host.run("as Mod /boykisser revive").contains("The Silly Cat is already alive."));
        host.run("hurt cat 1000");
        // Alex is below level 2, so revive is hidden from him.
        assertTrue(host.run("as Alex /boykisser revive").contains(CommandHost.HIDDEN));
        assertTrue(host.run("as Mod /boykisser revive").contains("[Mod] The Silly Cat has been revived."));
        assertNotNull(Cats.cat(host));

        assertTrue(host.run("as Mod /boykisser reset").contains(CommandHost.HIDDEN));
        assertTrue(host.run("/boykisser reset").contains("The Boykisser world data has been reset."));
        assertFalse(Cats.data(host).hasSpawned());
        // Reset clears the spawned flag, so a later revive finds no shrine.
        assertTrue(host.run("as Mod /boykisser revive").contains("No shrine has been placed yet."));
    }
}
