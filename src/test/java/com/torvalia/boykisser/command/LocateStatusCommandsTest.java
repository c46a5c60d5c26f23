/*
 * Checks the replies of the locate aliases and of status. locate gives the shrine position, the
 * caller's distance and the cat's position with its dimension, or a no-shrine line after a reset.
 * status follows the cat from wild through tamed with a backpack, dead, alive but unloaded, and
 * not yet spawned.
 */
package com.torvalia.boykisser.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.Cats;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** /boykisser locate, /locate boykisser, /locateboykisser and /boykisser status. */
class LocateStatusCommandsTest {
    @TempDir
    Path dir;

    @Test
    void everyLocateAliasGivesShrineDistanceAndCat() {
        Host host = CommandHost.boot(dir);
        BlockPos shrine = Cats.data(host).getSpawnLocation();
        // Dev is 3.5 and 4.5 blocks off the shrine corner, an exact distance of about 5.70. The
        // reply says 5, so the distance is not rounded to the nearest block.
        host.player.moveTo(shrine.getX() + 3.5, shrine.getY(), shrine.getZ() + 4.5, 0, 0);
        BoykisserEntity cat = Cats.cat(host);
        // Calling the cat over puts it at a known block to compare against.
        host.run("/boykisser come");
        BlockPos at = cat.blockPosition();
        String shrineLine = "The shrine is at [" + shrine.getX() + ", " + shrine.getY() + ", " + shrine.getZ() + "], ";
        String catLine = "The Silly Cat is at [" + at.getX() + ", " + at.getY() + ", " + at.getZ() + "] in minecraft:overworld.";
        for (String line : new String[] {"/boykisser locate", "/locate boykisser", "/locateboykisser", "as Alex /locateboykisser"}) {
            String out = host.run(line);
            // Alex stands elsewhere, so for him only the shrine position is checked, not the
            // distance.
            assertTrue(out.contains(shrineLine + (line.startsWith("as") ? "" : "5 blocks away.")), out);
            assertTrue(out.contains(catLine), out);
        }

        host.player.teleportTo(host.server.getLevel(Level.NETHER), 0, 64, 0, 0, 0);
        host.run("/boykisser come");
        // The dimension id follows the cat to the nether.
        assertTrue(host.run("as Alex /locate boykisser").contains("in minecraft:the_nether."));

        host.run("/boykisser reset");
        for (String line : new String[] {"/boykisser locate", "/locate boykisser", "as Alex /locateboykisser"}) {
            // After a reset, each alias ends with the no-shrine line.
            assertTrue(host.run(line).endsWith("No shrine has been placed yet.\nscreen: none"), line);
        }
    }

    @Test
    void statusFollowsTheCatThroughEveryState() {
        Host host = CommandHost.boot(dir);
        String wild = host.run("as Alex /boykisser status");
        // A wild cat shows full default health, with no owner line and no backpack.
        assertTrue(wild.contains("The Silly Cat is wild.\n[Alex] Health: 20.0/20, mood: "), wild);
        assertTrue(wild.contains("Backpack: no") && !wild.contains("Owner:"), wild);

        BoykisserEntity cat = Cats.tame(host, "Dev");
        host.run("hold minecraft:chest");
        host.run("interact cat");
        cat.setHealth(7.25F);
        String tamed = host.run("as Alex /boykisser status");
        // Health is shown to one decimal (7.25 reads 7.3), and the mood is its enum name in lower
        // case.
        assertTrue(tamed.contains("The Silly Cat is tamed.\n[Alex] Health: 7.3/20, mood: " + cat.getMood().name().toLowerCase()), tamed);
        assertTrue(tamed.contains("Owner: Dev") && tamed.contains("Backpack: yes"), tamed);

        host.run("hurt cat 1000");
        String dead = host.run("/boykisser status");
        // A dead cat's reply points to the shrine and leaves out health.
        assertTrue(dead.contains("The Silly Cat is dead. Revive it at the shrine.") && !dead.contains("Health:"), dead);

        host.run("/boykisser revive");
        // After revive, discarding the entity leaves the cat alive in world data but with no
        // loaded entity.
        Cats.cat(host).discard();
        host.run("tick 1");
        assertTrue(host.run("/boykisser status").contains("The Silly Cat is alive but not loaded."));

        host.run("/boykisser reset");
        // A reset goes back to the not-spawned state.
        assertTrue(host.run("/boykisser status").contains("The Silly Cat has not spawned yet."));
    }
}
