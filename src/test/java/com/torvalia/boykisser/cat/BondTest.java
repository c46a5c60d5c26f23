package com.torvalia.boykisser.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import java.nio.file.Path;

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
        host.run("hurt Dev 6");
        assertEquals(17.0f, cat.getHealth(), "half of the owner's damage");
        host.run("hurt cat 4");
        assertEquals(12.0f, host.player.getHealth(), "half of the cat's, not bounced back");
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
        host.run("hurt cat 20");
        assertTrue(host.player.isDeadOrDying());
        host = Host.boot(dir.resolve("off"));
        BoykisserConfig.OWNER_DIES_WITH_CAT.set(false);
        Cat.tame(host, "Dev");
        host.run("hurt cat 20");
        assertEquals(10.0f, host.player.getHealth(), "only the shared half");
    }

    @Test
    void catFollowsItsOwnerByDistanceDimensionAndTeleportCommand() {
        Host host = Host.boot(dir);
        Cat.tame(host, "Dev");
        BoykisserEntity cat = Cat.cat(host);
        assertTrue(cat.distanceTo(host.player) > 100);
        host.run("tick 10");
        assertTrue(cat.distanceTo(host.player) <= BoykisserConfig.TELEPORT_DISTANCE.get());

        var nether = host.server.getLevel(Level.NETHER);
        host.player.changeDimension(new DimensionTransition(nether, new Vec3(8.5, 70, 8.5), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        host.run("tick 1");
        assertEquals(nether, Cat.cat(host).level());
        assertEquals(new Vec3(8.5, 70, 8.5), Cat.cat(host).position());

        host.player.changeDimension(new DimensionTransition(host.server.overworld(), Vec3.ZERO, Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        host.run("tick 1");
        host.run("/tp 300 64 -200");
        host.run("tick 1");
        assertEquals(host.player.position(), Cat.cat(host).position(), "right onto the owner after /tp");
        host.run("hold minecraft:dirt");
        host.run("interact cat");
        host.run("/tp 600 64 -200");
        host.run("tick 20");
        assertEquals(new Vec3(300.5, 64, -199.5), Cat.cat(host).position(), "a sitting cat stays");
    }
}
