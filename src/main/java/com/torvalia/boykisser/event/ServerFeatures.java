/*
 * Runs server-side game rules through event handlers. On login it grants the player every recipe
 * in the "boykisser" namespace and, at most once per player, hands out the guide book. It cancels
 * player damage to a BoykisserEntity the player does not own. Around the recorded shrine location
 * in the overworld, it cancels block breaking and placing and removes shrine blocks from
 * explosions. Each rule is switched by its BoykisserConfig flag, and players with gamemaster
 * permission bypass the damage, break and place checks. All three shrine handlers share
 * protectedBlock, which reads the spawn location from BoykisserWorldData.
 */
package com.torvalia.boykisser.event;

import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.world.BoykisserWorldData;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

@EventBusSubscriber(modid = "boykisser")
public final class ServerFeatures {
  private ServerFeatures() {
  }

  @SubscribeEvent
  public static void joined(PlayerEvent.PlayerLoggedInEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      // This runs on every login, so recipes added to the namespace since the player's last
      // session are granted as well.
      player.awardRecipes(player.server.getRecipeManager().getRecipes().stream().filter(recipe -> recipe.id().getNamespace().equals("boykisser")).toList());
      // getCompound yields a detached empty tag when the key is absent, which is why the tag is
      // put back into the persistent data once the flag is set.
      var persisted = player.getPersistentData().getCompound("PlayerPersisted");
      if (BoykisserConfig.get(BoykisserConfig.STARTER_GUIDE) && !persisted.getBoolean("BoykisserGuideGiven")) {
        var guide = new ItemStack(ModItems.GUIDE_BOOK.get());
        // When the inventory is full the book drops at the player's feet, so setting the one-time
        // flag never costs the player the book.
        if (!player.getInventory().add(guide)) {
          player.drop(guide, false);
        }
        persisted.putBoolean("BoykisserGuideGiven", true);
        player.getPersistentData().put("PlayerPersisted", persisted);
      }
    }
  }

  @SubscribeEvent
  public static void protectCompanion(LivingIncomingDamageEvent event) {
    if (event.getEntity() instanceof BoykisserEntity cat && BoykisserConfig.get(BoykisserConfig.PROTECT_COMPANION)) {
      // getEntity is the entity that caused the damage, so an arrow shot by a player counts too.
      // Damage from mobs, the environment, operators or the cat's owner goes through, and the
      // refusal message shows on the action bar.
      if (event.getSource().getEntity() instanceof ServerPlayer player && !player.hasPermissions(Commands.LEVEL_GAMEMASTERS) && !cat.isOwnedBy(player)) {
        event.setCanceled(true);
        player.displayClientMessage(Component.translatable("boykisser.server.protected_cat"), true);
      }
    }
  }

  /**
   * The box is inclusive and relative to the shrine: x within ±10, z from -14 to +6, y from -4 to
   * +12. For a shrine at (0,64,0), (5,70,-14) is inside, but (0,64,7) and (0,53,0) are outside.
   */
  public static boolean insideShrine(BlockPos pos, BlockPos shrine) {
    var relativeZ = pos.getZ() - shrine.getZ();
    return Math.abs(pos.getX() - shrine.getX()) <= 10 && relativeZ >= -14 && relativeZ <= 6 && pos.getY() >= shrine.getY() - 4 && pos.getY() <= shrine.getY() + 12;
  }

  /**
   * This is false on client levels, in other dimensions, when PROTECT_SHRINE is off, and before
   * the shrine has spawned.
   */
  private static boolean protectedBlock(Level level, BlockPos pos) {
    if (!(level instanceof ServerLevel)) {
      return false;
    } else if (level.dimension() != Level.OVERWORLD || !BoykisserConfig.get(BoykisserConfig.PROTECT_SHRINE)) {
      return false;
    } else {
      var data = BoykisserWorldData.get((ServerLevel)level);
      return data.hasSpawned() && insideShrine(pos, data.getSpawnLocation());
    }
  }

  @SubscribeEvent
  public static void breakBlock(BlockEvent.BreakEvent event) {
    // Only the breaking player is checked, so operators may edit the shrine. The refusal shows on
    // the action bar.
    if (event.getPlayer() instanceof ServerPlayer player && !player.hasPermissions(Commands.LEVEL_GAMEMASTERS) && protectedBlock(player.level(), event.getPos())) {
      event.setCanceled(true);
      player.displayClientMessage(Component.translatable("boykisser.server.protected_shrine"), true);
    }
  }

  @SubscribeEvent
  public static void placeBlock(BlockEvent.EntityPlaceEvent event) {
    // Placement is cancelled silently, unlike breaking, which sends a message.
    if (event.getEntity() instanceof ServerPlayer player && !player.hasPermissions(Commands.LEVEL_GAMEMASTERS) && protectedBlock(player.level(), event.getPos())) {
      event.setCanceled(true);
    }
  }

  @SubscribeEvent
  public static void explosion(ExplosionEvent.Detonate event) {
    // Checking the flag here skips the per-block loop when protection is off. removeIf drops only
    // protected positions, so the rest of the blast still destroys blocks and damages entities.
    if (BoykisserConfig.get(BoykisserConfig.PROTECT_SHRINE)) {
      event.getAffectedBlocks().removeIf(pos -> protectedBlock(event.getLevel(), pos));
    }
  }
}
