/*
 * Client-only mod-bus listeners attach client pieces to objects the common code registers: the cat
 * entity type gets its renderer, the backpack menu type its screen, two key mappings join the
 * controls, and the shock collar item gets a worn model. Each method handles one registration
 * event that NeoForge fires during client start-up, and Dist.CLIENT keeps the class from being
 * subscribed on a dedicated server.
 */
package com.torvalia.boykisser.client;

import com.torvalia.boykisser.client.gui.BackpackScreen;
import com.torvalia.boykisser.client.renderer.BoykisserRenderer;
import com.torvalia.boykisser.client.renderer.CollarModel;
import com.torvalia.boykisser.entity.ModEntities;
import com.torvalia.boykisser.inventory.ModMenus;
import com.torvalia.boykisser.item.ModItems;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Client registrations on the mod bus: renderer, backpack screen, key mappings, collar model. */
@EventBusSubscriber(modid = "boykisser", value = Dist.CLIENT)
public class ClientModEventHandler {
	@SubscribeEvent
	public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(ModEntities.BOYKISSER.get(), BoykisserRenderer::new);
	}

	@SubscribeEvent
	public static void registerScreens(RegisterMenuScreensEvent event) {
		event.register(ModMenus.BACKPACK.get(), BackpackScreen::new);
	}

	@SubscribeEvent
	public static void registerKeys(RegisterKeyMappingsEvent event) {
		event.register(ModKeyMappings.OPEN_SETTINGS);
		event.register(ModKeyMappings.OPEN_CAT_INVENTORY);
	}

	@SubscribeEvent
	public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
		event.registerItem(new IClientItemExtensions() {
			private CollarModel model;

			@Override
			public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
					HumanoidModel<?> original) {
				// The model is built on the first armor render rather than at registration; that
				// one instance is then returned for every wearer, stack and slot, and the original
				// model is ignored.
				if (model == null) {
					model = new CollarModel();
				}
				return model;
			}
		}, ModItems.SHOCK_COLLAR.get());
	}
}
