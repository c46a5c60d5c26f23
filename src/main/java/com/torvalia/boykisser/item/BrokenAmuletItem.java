/*
 * A non-stacking item with no behaviour of its own apart from its tooltip. The tooltip has two
 * lore lines in the order they are added: the first italic and grey, the second light red.
 */
package com.torvalia.boykisser.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class BrokenAmuletItem extends Item {

  public BrokenAmuletItem() {
    super(new Properties().stacksTo(1));
  }

  @Override
  public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    tooltip.add(Component.translatable("item.boykisser.broken_amulet.lore1").withStyle(s -> s.withItalic(true).withColor(0xAAAAAA)));
    tooltip.add(Component.translatable("item.boykisser.broken_amulet.lore2").withStyle(s -> s.withColor(0xFFAAAA)));
  }
}
