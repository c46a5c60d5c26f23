/*
 * Draws ropes between pairs of players on the client. update fills a wearer-to-holder map from a
 * leash-state payload, and clear empties it. After entities are rendered, render draws a sagging
 * two-strip rope from each wearer's neck height to the holder's rope hold position. The map is the
 * only shared state; update replaces it whole, so render draws just the most recent state.
 */
package com.torvalia.boykisser.client.renderer;

import com.torvalia.boykisser.network.Payloads;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "boykisser", value = Dist.CLIENT)
public final class PlayerLeashRenderer {
	/**
	 * Keyed by wearer UUID, so each wearer has at most one holder; LinkedHashMap keeps the
	 * payload's order for drawing.
	 */
	private static final Map<UUID, UUID> LINKS = new LinkedHashMap<>();

	private PlayerLeashRenderer() {
	}

	public static void update(Payloads.LeashState state) {
		LINKS.clear();
		// Wearers and holders are paired by index, and extra entries on the longer list are
		// dropped; for example, 3 wearers and 2 holders give 2 links.
		for (int index = 0; index < Math.min(state.wearers().size(), state.holders().size()); index++) {
			try {
				// A malformed UUID string skips only that pair, and a repeated wearer keeps the
				// last holder listed.
				LINKS.put(UUID.fromString(state.wearers().get(index)), UUID.fromString(state.holders().get(index)));
			} catch (IllegalArgumentException ignored) {
			}
		}
	}

	public static void clear() {
		LINKS.clear();
	}

	@SubscribeEvent
	public static void render(RenderLevelStageEvent event) {
		Minecraft minecraft = Minecraft.getInstance();
		// The event fires for several stages; only AFTER_ENTITIES draws, and nothing is drawn
		// without a loaded level or any links.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || minecraft.level == null || LINKS.isEmpty()) {
			return;
		}
		PoseStack pose = event.getPoseStack();
		float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
		Vec3 camera = event.getCamera().getPosition();
		MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
		for (Map.Entry<UUID, UUID> link : LINKS.entrySet()) {
			Player wearer = minecraft.level.getPlayerByUUID(link.getKey());
			Player holder = minecraft.level.getPlayerByUUID(link.getValue());
			// Skips a pair if either player isn't loaded or is invisible, or if they are more than
			// 32 blocks apart (1024 is 32 squared).
			if (wearer == null || holder == null || wearer.isInvisible() || holder.isInvisible() || wearer.distanceToSqr(holder) > 1024.0) {
				continue;
			}
			// All rope points are offsets from this start; step 0 lies at the wearer and step 24
			// lies at end.
			Vec3 start = wearer.getPosition(partial).add(0.0, wearer.getEyeHeight() - 0.24, 0.0);
			Vec3 end = holder.getRopeHoldPosition(partial);
			Vec3 span = end.subtract(start);
			pose.pushPose();
			pose.translate(start.x - camera.x, start.y - camera.y, start.z - camera.z);
			// Light is sampled once at the wearer's block and used for the whole rope.
			int light = LevelRenderer.getLightColor(minecraft.level, wearer.blockPosition());
			// Two crossed strips: one widened horizontally, one vertically
			for (int strip = 0; strip < 2; strip++) {
				VertexConsumer vertices = buffers.getBuffer(RenderType.leash());
				// Clamped to 0.001 so a rope that goes straight up or down doesn't divide by zero.
				double horizontalLength = Math.max(0.001, Math.hypot(span.x, span.z));
				// Strip 0 is widened across the horizontal direction (z, -x), normalised and
				// scaled by 0.015; a span of (3, 0, 4) gives (0.012, 0, -0.009). Strip 1 is
				// widened only in y.
				float widthX = strip == 0 ? (float) (span.z / horizontalLength * 0.015) : 0.0F;
				float widthZ = strip == 0 ? (float) (-span.x / horizontalLength * 0.015) : 0.0F;
				float widthY = strip == 1 ? 0.015F : 0.0F;
				// 25 points per strip, with fraction going from 0 to 1 in steps of 1/24; each
				// point adds an edge pair of vertices.
				for (int step = 0; step <= 24; step++) {
					float fraction = step / 24.0F;
					float x = (float) span.x * fraction;
					// Sag along a sine curve, capped at 0.75 blocks
					float y = (float) (span.y * fraction - Math.sin(fraction * Math.PI) * Math.min(0.75, span.length() * 0.08));
					float z = (float) span.z * fraction;
					// Alternate points use colours (150, 115, 85) and (115, 80, 50), so the rope
					// shows stripes.
					int shade = step % 2 == 0 ? 150 : 115;
					vertices.addVertex(pose.last().pose(), x - widthX, y - widthY, z - widthZ).setColor(shade, shade - 35, shade - 65, 255).setLight(light);
					vertices.addVertex(pose.last().pose(), x + widthX, y + widthY, z + widthZ).setColor(shade, shade - 35, shade - 65, 255).setLight(light);
				}
				// Flushing after each strip keeps its vertices from running on into the next
				// strip's strip of triangles.
				buffers.endBatch(RenderType.leash());
			}
			pose.popPose();
		}
	}
}
