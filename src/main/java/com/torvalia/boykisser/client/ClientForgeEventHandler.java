/*
 * Client-side NeoForge hooks that decorate the title screen, send the player's preferences to the
 * server, handle two keybinds, place an alpha warning in front of world creation, and sometimes
 * ask for a photobomb on screenshots. A splash line is picked when the title screen initializes,
 * and each frame reuses it, so the text does not change between frames. Two static flags carry
 * state between events: preferencesSent is cleared whenever no player or level exists, so each new
 * join sends preferences again, while alphaAcknowledged is only ever set to true in this class.
 */
package com.torvalia.boykisser.client;

import com.torvalia.boykisser.client.gui.AlphaWarningScreen;
import com.torvalia.boykisser.client.gui.BoykisserSettingsScreen;
import com.torvalia.boykisser.client.gui.HomeScreen;
import com.torvalia.boykisser.client.gui.MenuButton;
import com.torvalia.boykisser.client.gui.MenuTheme;
import com.torvalia.boykisser.client.gui.SplashText;
import com.torvalia.boykisser.client.renderer.PlayerLeashRenderer;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.network.ModNetworking;
import com.torvalia.boykisser.network.Payloads;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ScreenshotEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "boykisser", value = Dist.CLIENT)
public class ClientForgeEventHandler {
	/**
	 * Set when the player continues from the warning into the world-creation screen it wraps;
	 * after that the warning is skipped for the rest of the process.
	 */
	private static boolean alphaAcknowledged;
	private static boolean preferencesSent;
	/**
	 * Shown only if a render happens before any init; each title-screen init replaces it.
	 */
	private static String titleSplash = "Boykisser";

	/** Adds the Boykisser button to the title screen. */
	@SubscribeEvent
	public static void onTitleInit(ScreenEvent.Init.Post event) {
		if (!(event.getScreen() instanceof TitleScreen screen)) {
			return;
		}
		// Picking the splash here rather than in render keeps it stable across frames until the
		// title screen is initialized again.
		titleSplash = SplashText.next();
		// Anchored to the right edge, so on a 320-pixel-wide screen the button sits at x = 288, y
		// = 8.
		event.addListener(new MenuButton(screen.width - 32, 8, 24,
				Component.literal("Boykisser"),
				button -> Minecraft.getInstance().setScreen(new HomeScreen(screen)))
				.image(MenuTheme.LOGO).iconOnly());
	}

	@SubscribeEvent
	public static void onTitleRender(ScreenEvent.Render.Post event) {
		if (!(event.getScreen() instanceof TitleScreen screen)) {
			return;
		}
		Minecraft mc = Minecraft.getInstance();
		// Starting at x = 8 with screen.width - 56 passed as the span, the label stops at width -
		// 48, short of the logo button at width - 32.
		MenuTheme.label(event.getGuiGraphics(), mc.font, Component.literal(titleSplash),
				8, 10, screen.width - 56, MenuTheme.ROSE);
	}

	// Sends the player's preferences once per session and handles the mod's keybinds
	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();
		// Outside a world this resets the once-per-session flag and leash render state, so the
		// next join starts fresh.
		if (mc.player == null || mc.level == null) {
			preferencesSent = false;
			PlayerLeashRenderer.clear();
			return;
		}

		if (!preferencesSent) {
			// Reports the client's leash preference; the second field is always sent as false
			// here.
			PacketDistributor.sendToServer(new Payloads.PlayerOptions(
					BoykisserConfig.getClient(BoykisserConfig.ALLOW_PLAYER_LEASHES),
					false));
			preferencesSent = true;
		}

		// Returning before the loops means the keybinds act only when no screen is open.
		if (mc.screen != null) {
			return;
		}
		// Each loop drains every press queued since the last tick, so two quick presses open the
		// settings screen twice, the second replacing the first.
		while (ModKeyMappings.OPEN_SETTINGS.consumeClick()) {
			mc.setScreen(new BoykisserSettingsScreen());
		}
		while (ModKeyMappings.OPEN_CAT_INVENTORY.consumeClick()) {
			PacketDistributor.sendToServer(new Payloads.OpenCatInventory());
		}
	}

	@SubscribeEvent
	public static void onScreenOpening(ScreenEvent.Opening event) {
		if (!(event.getNewScreen() instanceof CreateWorldScreen create)) {
			return;
		}
		if (alphaAcknowledged || !BoykisserConfig.SHOW_ALPHA_WARNING.get()) {
			return;
		}
		// The identity check recognises the warning forwarding to its own target; without it the
		// redirect below would wrap that screen in a new warning forever.
		if (event.getCurrentScreen() instanceof AlphaWarningScreen warning && warning.target() == create) {
			alphaAcknowledged = true;
			return;
		}
		event.setNewScreen(new AlphaWarningScreen(create, event.getCurrentScreen()));
	}

	@SubscribeEvent
	public static void onScreenshot(ScreenshotEvent event) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null || mc.player == null) {
			return;
		}
		Player player = mc.player;
		// A single block's box grown by 25 in every direction, a 51-block cube centred on the
		// player.
		List<BoykisserEntity> entities = mc.level.getEntitiesOfClass(BoykisserEntity.class,
				new AABB(player.blockPosition()).inflate(25.0));
		if (!entities.isEmpty()) {
			// Takes the first cat the query returns, not necessarily the nearest one.
			BoykisserEntity boykisser = entities.get(0);
			RandomSource random = boykisser.getRandom();
			// Roughly one screenshot in five near a cat sends a photobomb request.
			if (random.nextFloat() < 0.2f) {
				ModNetworking.requestPhotoBomb(boykisser);
			}
		}
	}
}
