/*
 * Tests client frame behaviour: screenshots near the cat that sometimes make it come and sit, the
 * renderer for leads on players, and the cat's two GeckoLib controllers. Screenshots are checked
 * through sent packets, analytics totals and an advancement; the lead through the render buffers'
 * batches and vertices; the animations through the controllers of the cat's client copy.
 */
package com.torvalia.boykisser.client;

import static com.torvalia.boykisser.client.MenusTest.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.analytics.Analytics;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.network.PhotoBombPayload;

import java.nio.file.Path;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import standin.Host;

/** The photo bomb, the player lead renderer and the cat's GeckoLib controllers. */
class ClientFrameTest {
    @TempDir
    Path dir;

    @Test
    void screenshotNearTheCatSometimesMakesItComeAndSit() {
        Host host = Host.boot(dir);
        // Marks the sent-packet list so only packets from this test's screenshots are checked.
        int mark = PacketDistributor.SENT.size();
        // Thirty screenshots at spawn, with no cat within 25 blocks, must send no photo-bomb
        // packet.
        for (int i = 0; i < 30; i++) {
            ok(host.run("screenshot far.png"));
        }
        assertFalse(PacketDistributor.SENT.subList(mark, PacketDistributor.SENT.size()).stream()
                .anyMatch(s -> s.payload() instanceof PhotoBombPayload), "no cat within 25 blocks of spawn");

        host.run("/boykisser tp");
        host.run("tick 1");
        BoykisserEntity cat = (BoykisserEntity) host.target(host.player, "cat");
        // A missing photo_bombs total counts as 0.
        long before = Analytics.totals().getOrDefault("photo_bombs", 0L);
        int shots = 0;
        // Photo bombs are random, so up to 100 screenshots are taken, stopping as soon as the cat
        // sits.
        while (shots < 100 && !cat.isOrderedToSit()) {
            ok(host.run("screenshot near.png"));
            shots++;
        }
        assertTrue(cat.isOrderedToSit());
        // The cat sitting is counted exactly once.
        assertEquals(before + 1, Analytics.totals().get("photo_bombs"));
        assertTrue(host.player.getAdvancements().hasCriterion(ResourceLocation.parse("boykisser:photogenic_creature"), "trigger"));
    }

    @Test
    void leadRendererDrawsTwoStripsPerLinkUntilReleased() {
        Host host = Host.boot(dir);
        // Dev uses the collar and opens settings to allow leads, so Bob can leash Dev.
        host.run("hold boykisser:shock_collar");
        host.run("use");
        host.run("key key.boykisser.open_settings");
        ok(host.run("click Allow others to put me on a lead"));
        host.run("join Bob");
        host.run("as Bob hold minecraft:lead");
        host.run("as Bob interact Dev");
        host.run("tick 1");
        MultiBufferSource.BufferSource buffers = host.minecraft.renderBuffers().bufferSource();
        assertEquals(2, buffers.batches.size());
        // Two batches and 2 × 25 × 2 = 100 vertices, following the test name's two strips for the
        // one link.
        assertEquals(2 * 25 * 2, buffers.vertices.size());
        ok(host.run("click Release leads"));
        host.run("tick 1");
        // Releasing the leads leaves no vertices to draw.
        assertEquals(0, buffers.vertices.size());
    }

    @Test
    void controllersFollowTheCatThroughSittingIdleWalkAndJump() {
        Host host = Host.boot(dir);
        BoykisserEntity cat = BackpackScreenTest.tameCat(host);
        host.run("/boykisser config set dailyEventsEnabled false");
        // The owner stands at 0.5, 64, 0.5 and calls the cat there.
        host.player.teleportTo(host.server.overworld(), 0.5, 64, 0.5, 0.0F, 0.0F);
        host.run("/boykisser come");
        // The controllers come from the client copy of the cat, not the server entity.
        AnimatableManager manager = ((GeoEntity) host.minecraft.clientCopy(cat)).getAnimatableInstanceCache().getManager();
        AnimationController<?> action = manager.getController("action"), movement = manager.getController("movement");
        host.run("/boykisser sit");
        // Waits up to 40 ticks for the action controller to start the sit clip.
        for (int i = 0; i < 40 && action.getCurrentAnimationName() == null; i++) {
            host.run("tick 1");
        }
        assertEquals("silly_cat_sit", action.getCurrentAnimationName());
        assertNull(movement.getCurrentAnimationName());
        // After the transition the sit clip gives way to its idle loop.
        host.run("tick " + BoykisserEntity.SIT_TRANSITION_TICKS);
        assertEquals("silly_cat_sit_idle", action.getCurrentAnimationName());
        host.run("/boykisser stand");
        host.run("tick 1");
        assertEquals("silly_cat_stand", action.getCurrentAnimationName());
        // Waits up to 40 ticks for the stand clip to finish, after which movement takes over with
        // idle.
        for (int i = 0; i < 40 && action.getCurrentAnimationName() != null; i++) {
            host.run("tick 1");
        }
        assertNull(action.getCurrentAnimationName());
        assertEquals("silly_cat_idle", movement.getCurrentAnimationName());

        // Moving the cat 0.3 blocks switches movement to the walk clip.
        cat.setPos(cat.getX() + 0.3, cat.getY(), cat.getZ());
        host.run("tick 1");
        assertEquals("silly_cat_walk", movement.getCurrentAnimationName());
        // A jump plays on the action controller and empties the movement controller until the clip
        // ends.
        cat.jumpFromGround();
        host.run("tick 1");
        assertEquals("silly_cat_jump", action.getCurrentAnimationName());
        assertNull(movement.getCurrentAnimationName());
        host.run("tick 20");
        assertNull(action.getCurrentAnimationName(), "the jump clip ends");
        assertTrue(movement.getCurrentAnimationName() != null);
    }
}
