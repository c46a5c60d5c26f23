package com.torvalia.boykisser.api;

import net.minecraft.server.level.ServerPlayer;

/**
 * Delivers shock/vibrate/beep to a player's hardware remote.
 *
 * <p>Registered via {@link BoykisserApi#registerShockProvider}.</p>
 */
@FunctionalInterface
public interface ShockProvider {
	/**
	 * Same codes as PiShockClient's OP_* values, so an op can pass straight to the client.
	 */
	int OP_SHOCK = 0;
	int OP_VIBRATE = 1;
	int OP_BEEP = 2;

	/** Deliver {@code op} (one of the {@code OP_*} constants) to {@code target}. */
	void shock(ServerPlayer target, int op, int intensity, int duration);
}
