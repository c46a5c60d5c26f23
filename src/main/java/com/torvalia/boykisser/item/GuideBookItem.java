/*
 * A single-stack item whose use, on the server, sends the using player an open-guide payload so
 * the client shows the guide screen.
 */
package com.torvalia.boykisser.item;

import com.torvalia.boykisser.network.Payloads;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The starter guide; using it opens the guide screen, the same way /boykisser guide does.
 */
public class GuideBookItem extends Item {

  public GuideBookItem() {
    super(new Properties().stacksTo(1));
  }

  @Override
  public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
    if (player instanceof ServerPlayer serverPlayer) {
      PacketDistributor.sendToPlayer(serverPlayer, new Payloads.OpenGuide());
    }
    // The held stack is returned unchanged, so the book is not used up; sidedSuccess reports
    // success on the client and consume on the server.
    return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
  }
}
