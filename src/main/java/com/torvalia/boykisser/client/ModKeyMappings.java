/*
 * Declares two client keybinds in one category, J for settings and O for the cat inventory, both
 * in the in-game conflict context; ClientForgeEventHandler drains their presses each tick.
 */
package com.torvalia.boykisser.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/**
 * Client-only keybinds.
 */
public final class ModKeyMappings {
	/**
	 * Translation key used as the category heading for both bindings.
	 */
	public static final String CATEGORY = "key.categories.boykisser";

	public static final KeyMapping OPEN_SETTINGS = new KeyMapping(
			"key.boykisser.open_settings",
			KeyConflictContext.IN_GAME,
			InputConstants.Type.KEYSYM,
			InputConstants.KEY_J,
			CATEGORY);

	public static final KeyMapping OPEN_CAT_INVENTORY = new KeyMapping(
			"key.boykisser.open_cat_inventory",
			KeyConflictContext.IN_GAME,
			InputConstants.Type.KEYSYM,
			InputConstants.KEY_O,
			CATEGORY);

	private ModKeyMappings() {
	}
}
