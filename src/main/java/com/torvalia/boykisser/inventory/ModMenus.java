/*
 * Registers the single menu type "backpack" in the "boykisser" namespace. Its factory is
 * CatInventoryMenu's two-argument constructor, so menus created from the type start with no cat
 * and an empty container.
 */
package com.torvalia.boykisser.inventory;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
  public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "boykisser");

  public static final DeferredHolder<MenuType<?>, MenuType<CatInventoryMenu>> BACKPACK =
      MENUS.register("backpack", () -> new MenuType<>(CatInventoryMenu::new, FeatureFlags.DEFAULT_FLAGS));

  private ModMenus() {
  }
}
