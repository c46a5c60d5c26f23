/*
 * Holds the deferred registers for the mod's items and its one armor material, both in the
 * "boykisser" namespace. The collar material defined here is what ShockCollarItem is built on.
 * Each holder is bound only after register has attached both registers to the mod event bus; until
 * then get() on any holder fails.
 */
package com.torvalia.boykisser.item;

import com.torvalia.boykisser.entity.ModEntities;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
  public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "boykisser");
  public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS = DeferredRegister.create(Registries.ARMOR_MATERIAL, "boykisser");

  /**
   * The collar has one point of helmet defense, zero enchantability, the leather equip sound and
   * leather as its repair ingredient. It uses one texture layer, boykisser:shock_collar, and has
   * zero toughness and knockback resistance.
   */
  public static final DeferredHolder<ArmorMaterial, ArmorMaterial> COLLAR_MATERIAL = ARMOR_MATERIALS.register("shock_collar",
      () -> new ArmorMaterial(Map.of(ArmorItem.Type.HELMET, 1), 0, SoundEvents.ARMOR_EQUIP_LEATHER, () -> Ingredient.of(Items.LEATHER),
          List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("boykisser", "shock_collar"))), 0, 0));

  public static final DeferredHolder<Item, Item> BOYKISSER_SPAWN_EGG = ITEMS.register("boykisser_spawn_egg",
          () -> new DeferredSpawnEggItem(ModEntities.BOYKISSER, 0xffb6c1, 0xff69b4, new Item.Properties()));
  public static final DeferredHolder<Item, AmuletOfBindingItem> AMULET_OF_BINDING = ITEMS.register("amulet_of_binding", AmuletOfBindingItem::new);
  public static final DeferredHolder<Item, BrokenAmuletItem> BROKEN_AMULET = ITEMS.register("broken_amulet", BrokenAmuletItem::new);
  public static final DeferredHolder<Item, ShockCollarItem> SHOCK_COLLAR = ITEMS.register("shock_collar", ShockCollarItem::new);
  public static final DeferredHolder<Item, ShockRemoteItem> SHOCK_REMOTE = ITEMS.register("shock_remote", ShockRemoteItem::new);
  public static final DeferredHolder<Item, SillyCompassItem> SILLY_COMPASS = ITEMS.register("silly_compass", SillyCompassItem::new);
  /**
   * The revival catalyst is a plain item limited to one per stack and has no behaviour defined
   * here.
   */
  public static final DeferredHolder<Item, Item> REVIVAL_CATALYST = ITEMS.register("revival_catalyst", () -> new Item(new Item.Properties().stacksTo(1)));
  public static final DeferredHolder<Item, GuideBookItem> GUIDE_BOOK = ITEMS.register("guide_book", GuideBookItem::new);

  public static void register(IEventBus eventBus) {
    ARMOR_MATERIALS.register(eventBus);
    ITEMS.register(eventBus);
  }
}
