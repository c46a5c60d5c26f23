/*
 * A non-stacking armor item worn in the helmet slot, built on COLLAR_MATERIAL from ModItems. It
 * refuses enchanting and shows three lore lines, in gold, gray, and dark gray italic.
 */
package com.torvalia.boykisser.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ShockCollarItem extends ArmorItem {
  public ShockCollarItem() {
    // The material holder comes from ModItems, so the ARMOR_MATERIALS register must be attached
    // along with the item register.
    super(ModItems.COLLAR_MATERIAL, Type.HELMET, new Item.Properties().stacksTo(1));
  }

  @Override
  public boolean isEnchantable(ItemStack stack) {
    // Returning false keeps the collar out of normal enchanting, which matches its material's zero
    // enchantability.
    return false;
  }

  @Override
  public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    tooltip.add(Component.translatable("item.boykisser.shock_collar.lore1").withStyle(ChatFormatting.GOLD));
    tooltip.add(Component.translatable("item.boykisser.shock_collar.lore2").withStyle(ChatFormatting.GRAY));
    tooltip.add(Component.translatable("item.boykisser.shock_collar.lore3").withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
  }
}
