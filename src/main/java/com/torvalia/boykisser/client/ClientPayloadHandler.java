/*
 * Client-side handlers for server payloads: they store the server's config values and edit
 * permission for the settings screen, pass shock orders to PiShockClient, open the guide, and show
 * or update the remote screen.
 */
package com.torvalia.boykisser.client;

import com.torvalia.boykisser.client.gui.BoykisserSettingsScreen;
import com.torvalia.boykisser.client.gui.GuideScreen;
import com.torvalia.boykisser.client.gui.RemoteScreen;
import com.torvalia.boykisser.network.Payloads;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

public final class ClientPayloadHandler {
	/** Config values last reported by the server. */
	private static final Map<String, String> SERVER_VALUES = new LinkedHashMap<>();
	private static boolean canEdit;

	private ClientPayloadHandler() {
	}

	public static void onConfigSnapshot(Payloads.ConfigSnapshot payload) {
		SERVER_VALUES.clear();
		// Pairs keys and values by index and stops at the shorter list, so 3 keys with 2 values
		// store only the first two.
		for (int i = 0; i < payload.keys().size() && i < payload.values().size(); i++) {
			SERVER_VALUES.put(payload.keys().get(i), payload.values().get(i));
		}
		canEdit = payload.canEdit();
		// Lets an open settings screen refresh from the new values at once.
		if (Minecraft.getInstance().screen instanceof BoykisserSettingsScreen screen) {
			screen.onServerValues();
		}
	}

	public static void onShock(Payloads.Shock payload) {
		PiShockClient.sendFromServer(payload.op(), payload.intensity(), payload.duration());
	}

	public static void openGuide() {
		Minecraft minecraft = Minecraft.getInstance();
		minecraft.setScreen(new GuideScreen(minecraft.screen));
	}

	public static void onRemoteState(Payloads.RemoteState payload) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.screen instanceof RemoteScreen screen) {
			screen.update(payload);
		} else if (minecraft.screen == null) {
			minecraft.setScreen(new RemoteScreen(payload));
		}
	}

	public static Map<String, String> serverValues() {
		// Returns the live map, so a later snapshot changes what callers already hold.
		return SERVER_VALUES;
	}

	/** Forget the last server's values and edit permission so they don't go stale. */
	public static void clearServerValues() {
		SERVER_VALUES.clear();
		canEdit = false;
	}

	public static boolean canEdit() {
		return canEdit;
	}
}
