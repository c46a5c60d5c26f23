/*
 * The mod loader builds this class with the mod event bus and container. It hands the bus to each
 * registry holder so their entries are created during registration, then attaches the server and
 * client config specs.
 */
package com.torvalia.boykisser;

import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.effect.ModEffects;
import com.torvalia.boykisser.entity.ModEntities;
import com.torvalia.boykisser.inventory.ModMenus;
import com.torvalia.boykisser.item.ModCreativeTabs;
import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.sound.ModSounds;
import com.torvalia.boykisser.world.structure.ModStructures;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Entry point: registers the mod's registries and config specs on the mod bus. */
@Mod("boykisser")
public class BoykisserMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("boykisser");

    public BoykisserMod(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);
        ModSounds.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModEffects.register(modEventBus);
        ModStructures.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        // A SERVER spec is loaded per world when a server starts, so its values can only be read
        // while a world is running; the CLIENT spec is loaded only on the client.
        modContainer.registerConfig(ModConfig.Type.SERVER, BoykisserConfig.SERVER_SPEC);
        modContainer.registerConfig(ModConfig.Type.CLIENT, BoykisserConfig.CLIENT_SPEC);
    }
}
