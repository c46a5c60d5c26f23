package com.torvalia.boykisser.api;

import com.torvalia.boykisser.analytics.Analytics;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.shock.ShockService;
import com.torvalia.boykisser.world.BoykisserWorldData;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/**
 * Stable facade for addons and datapacks.
 *
 * <p>Call it <em>server side</em>; every accessor takes a {@link MinecraftServer},
 * {@link ServerLevel} or {@link ServerPlayer} so nothing here touches
 * {@link net.minecraft.client.Minecraft}.</p>
 *
 * <p>Soft-depend from your addon:</p>
 * <pre>
 * if (ModList.get().isLoaded(BoykisserApi.MOD_ID)) {
 *     BoykisserApi.trackedCat(server);
 * }
 * </pre>
 */
public final class BoykisserApi {
	/** Mod id — use this for {@code ModList.get().isLoaded(...)}. */
	public static final String MOD_ID = "boykisser";

	/** Version of this API surface. */
	public static final int API_VERSION = 1;

	private BoykisserApi() {
	}

	// ---- The cat ----

	/** The tracked cat of this world, if it can be found. */
	public static Optional<BoykisserEntity> trackedCat(MinecraftServer server) {
		// The cat's data is always read from the overworld, whatever level the caller is in.
		BoykisserWorldData data = BoykisserWorldData.get(server.overworld());
		return Optional.ofNullable(BoykisserWorldData.findTrackedCat(server, data));
	}

	/** The shrine spawn point, if the cat has spawned and it has been set. */
	public static Optional<BlockPos> shrinePosition(ServerLevel level) {
		BoykisserWorldData data = BoykisserWorldData.get(level);
		// BlockPos.ZERO marks an unset spawn point, so a shrine really placed at 0,0,0 reads as
		// absent.
		return data.hasSpawned() && !data.getSpawnLocation().equals(BlockPos.ZERO)
				? Optional.of(data.getSpawnLocation())
				: Optional.empty();
	}

	/** The cat's owner, if anyone. */
	public static Optional<UUID> ownerUuid(ServerLevel level) {
		return Optional.ofNullable(BoykisserWorldData.get(level).getOwnerUUID());
	}

	public static boolean isCatDead(ServerLevel level) {
		return BoykisserWorldData.get(level).isDead();
	}

	// ---- Shocking ----

	/** Deliver a shock of the given level through whatever provider is registered. */
	public static boolean shock(ServerPlayer target, int level, @Nullable Entity source) {
		return ShockService.shock(target, level, source);
	}

	/** Route shocks through your own receiver. */
	public static void registerShockProvider(ShockProvider provider) {
		ShockService.registerProvider(provider);
	}

	// ---- Analytics (namespaced so addons can't collide with Boykisser's own events) ----

	/** Count an addon event. Namespaced as {@code "addon_<event>"} before it reaches the report. */
	public static void count(String event) {
		// The prefix keeps addon names from clashing with the mod's own event names in the same
		// pending map.
		Analytics.count("addon_" + event);
	}
}
