/*
 * Registers one creative tab, "boykisser_tab", that has a search bar, uses the spawn egg as its
 * icon and lists eight of the mod's items. The icon and the contents are given as lambdas and run
 * only when the tab is built or shown, after the items exist. register must receive the mod event
 * bus for the tab to be created at all.
 */
package com.torvalia.boykisser.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
  public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(
      Registries.CREATIVE_MODE_TAB,
      "boykisser"
  );

  public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BOYKISSER_TAB = CREATIVE_MODE_TABS.register(
      "boykisser_tab",
      () -> CreativeModeTab.builder()
          // Icon of the creative tab
          .icon(() -> new ItemStack(ModItems.BOYKISSER_SPAWN_EGG.get()))
          // Title displayed in the inventory
          .title(Component.translatable("creativetab.boykisser.boykisser_tab"))
          .withSearchBar()
          // Items to include in this tab
          .displayItems((pParameters, pOutput) -> {
            // The accept calls set the display order, and an item missing from this list does not
            // appear in the tab.
            pOutput.accept(ModItems.GUIDE_BOOK.get());
            pOutput.accept(ModItems.BOYKISSER_SPAWN_EGG.get());
            pOutput.accept(ModItems.SILLY_COMPASS.get());
            pOutput.accept(ModItems.AMULET_OF_BINDING.get());
            pOutput.accept(ModItems.BROKEN_AMULET.get());
            pOutput.accept(ModItems.REVIVAL_CATALYST.get());
            pOutput.accept(ModItems.SHOCK_COLLAR.get());
            pOutput.accept(ModItems.SHOCK_REMOTE.get());
          })
          .build()
  );

  public static void register(IEventBus eventBus) {
    CREATIVE_MODE_TABS.register(eventBus);
  }
}
