/*
 * A non-stacking item that can be bound to a player. setOwner stores the player's UUID in the
 * stack's custom data under "OwnerUUID", and getOwnerUUID reads it back. The tooltip reports only
 * whether an owner exists, then adds the lore line.
 */
package com.torvalia.boykisser.item;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public class AmuletOfBindingItem extends Item {

  public AmuletOfBindingItem() {
    super(new Properties().stacksTo(1));
  }

  @Override
  public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    // Only the presence of an owner is tested. The tooltip never shows the owner's name, only a
    // gold "owner" line or a grey "unbound" line.
    var owner = getOwnerUUID(stack);
    if (owner != null) {
      tooltip.add(Component.translatable("item.boykisser.amulet_of_binding.owner").withStyle(s -> s.withColor(0xFFD700)));
    } else {
      tooltip.add(Component.translatable("item.boykisser.amulet_of_binding.unbound").withStyle(s -> s.withColor(0xAAAAAA)));
    }
    tooltip.add(Component.translatable("item.boykisser.amulet_of_binding.lore").withStyle(s -> s.withItalic(true).withColor(0x888888)));
  }

  /**
   * Returns null when the stack has no custom data or the tag lacks the key.
   */
  public static UUID getOwnerUUID(ItemStack stack) {
    var data = stack.get(DataComponents.CUSTOM_DATA);
    if (data != null) {
      var tag = data.copyTag();
      if (tag.contains("OwnerUUID")) {
        return tag.getUUID("OwnerUUID");
      }
    }
    return null;
  }

  public static void setOwner(ItemStack stack, Player player) {
    // copyTag works on a copy, so the change takes effect only when a new CustomData is set. Other
    // keys are kept, and any earlier owner is overwritten.
    var data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
    var tag = data.copyTag();
    tag.putUUID("OwnerUUID", player.getUUID());
    stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
  }
}
