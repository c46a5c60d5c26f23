package com.torvalia.boykisser.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** Job 8: the bond — shared damage, dying together, following the owner. */
class BondTest {
    @TempDir
    Path dir;

    @Test
    void damageIsSharedBothWaysOnce() {
        Host host = Host.boot(dir);
        Cat.tame(host, "Dev");
        BoykisserEntity cat = Cat.cat(host);
        assertTrue(host.run("hurt Dev 6").startsWith("-> true, health 14.0"));
        assertEquals(17.0f, cat.getHealth(), "half of the owner's damage");
        assertTrue(host.run("hurt cat 4").startsWith("-> true, health 13.0"));
        assertEquals(12.0f, host.player.getHealth(), "half of the cat's damage, not bounced back");

        host.run("join Bob");
        host.run("hurt Bob 4");
        assertEquals(13.0f, cat.getHealth(), "only the owner's damage");
        BoykisserConfig.SHARED_HEALTH_ENABLED.set(false);
        host.run("hurt cat 2");
        host.run("hurt Dev 2");
        assertEquals(11.0f, cat.getHealth());
        assertEquals(10.0f, host.player.getHealth());
    }

    @Test
    void ownerDiesWithTheCatOnlyWhileTheSettingIsOn() {
        Host host = Host.boot(dir);
        Cat.tame(host, "Dev");
        BoykisserConfig.OWNER_DIES_WITH_CAT.set(false);
        host.run("hurt cat 20");
        assertEquals(10.0f, host.player.getHealth(), "only the shared half");

        host = Host.boot(dir.resolve("second"));
        Cat.tame(host, "Dev");
        host.run("hurt cat 20");
        assertTrue(host.player.isDeadOrDying());
    }

    @Test
    void catFollowsItsOwnerByDistanceDimensionAndTeleportCommand() {
        Host host = Host.boot(dir);
        Cat.tame(host, "Dev");
        BoykisserEntity cat = Cat.cat(host);
        assertTrue(cat.distanceTo(host.player) > 100);
        host.run("tick 10");
        assertTrue(cat.distanceTo(host.player) <= BoykisserConfig.TELEPORT_DISTANCE.get(), "past teleportDistance");

        ServerLevel nether = host.server.getLevel(Level.NETHER);
        host.player.changeDimension(new DimensionTransition(nether, new Vec3(8.5, 70, 8.5), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        host.run("tick 1");
        cat = Cat.cat(host);
        assertEquals(nether, cat.level());
        assertEquals(new Vec3(8.5, 70, 8.5), cat.position());

        host.player.changeDimension(new DimensionTransition(host.server.overworld(), new Vec3(0.5, 64, 0.5), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        host.run("tick 1");
        cat = Cat.cat(host);
        host.run("/tp 300 64 -200");
        host.run("tick 1");
        assertEquals(host.player.position(), cat.position(), "right onto the owner after /tp");

        host.run("hold minecraft:dirt");
        host.run("interact cat");
        host.run("/tp 600 64 -200");
        host.run("tick 20");
        assertEquals(new Vec3(300.5, 64, -199.5), cat.position(), "a sitting cat stays");
    }
}
