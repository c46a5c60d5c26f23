/*
 * Runs a single-stack compass that can record one collared player and points the needle through
 * vanilla's lodestone tracker component. On the server, inventoryTick picks a target about once a
 * second. It prefers the recorded player while they are online and collared, then the cat tracked
 * in BoykisserWorldData, then a remembered position or the cat's spawn location. The recorded UUID
 * and name live in the stack's custom data. Right-clicking a collared player sets them, and using
 * the compass clears them. The tooltip and a fixed description id keep the item's text the same
 * whether or not a tracker is set.
 */
package com.torvalia.boykisser.item;

import com.torvalia.boykisser.analytics.Analytics;
import com.torvalia.boykisser.shock.ShockService;
import com.torvalia.boykisser.world.BoykisserWorldData;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CompassItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SillyCompassItem extends CompassItem {
    private static final String TAG_PLAYER = "TrackedPlayer";
    private static final String TAG_PLAYER_NAME = "TrackedPlayerName";

    public SillyCompassItem() {
        super(new Properties().stacksTo(1));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // show what name the compass has inscribed, if any
        String trackedName = SillyCompassItem.getTrackedPlayerName(stack);
        // An empty name means no player is recorded, since getString gives an empty string when
        // the key is missing.
        if (!trackedName.isEmpty()) {
            // tracking a specific player
            tooltip.add(Component.translatable("item.boykisser.silly_compass.tracking", trackedName)
                    .withStyle(ChatFormatting.RED));
        } else {
            // no player tracked
            tooltip.add(Component.translatable("item.boykisser.silly_compass.lore")
                    .withStyle(ChatFormatting.GREEN, ChatFormatting.ITALIC));
        }
        tooltip.add(Component.translatable("item.boykisser.silly_compass.hint")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    @Override
    // right-clicking a collared player with the compass inscribes their name.
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        if (target instanceof Player player) {
            // The client only reports success; recording happens on the server.
            if (user.level().isClientSide) return InteractionResult.SUCCESS;

            // only track players wearing a collar.
            if (!ShockService.isWearingCollar(player)) {
                user.displayClientMessage(Component.translatable(
                        "item.boykisser.silly_compass.no_collar", player.getName()), true);
                return InteractionResult.FAIL;
            }

            // Replaces any player tracked before, on the held stack: in creative mode the game
            // passes a copy of it as stack.
            SillyCompassItem.setTrackedPlayer(user.getItemInHand(hand), player);

            user.displayClientMessage(Component.translatable("item.boykisser.silly_compass.now_tracking",
                    player.getName()).withStyle(ChatFormatting.RED), true);
            user.level().playSound(null, user.blockPosition(),
                    SoundEvents.LODESTONE_COMPASS_LOCK, SoundSource.PLAYERS, 1.0f, 1.0f);
            Analytics.count("compass_bound"); // silly compass got a target

            return InteractionResult.CONSUME;
        }

        return InteractionResult.PASS;
    }

    @Override
    // using the compass while it tracks a player clears the tracked player
    public InteractionResultHolder<ItemStack> use(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // Only a compass that tracks a player reacts; otherwise the use passes.
        if (SillyCompassItem.getTrackedPlayer(stack) != null) {
            if (!level.isClientSide) {
                SillyCompassItem.clearTrackedPlayer(stack);
                user.displayClientMessage(Component.translatable("item.boykisser.silly_compass.cleared"),
                        true);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
        return InteractionResultHolder.pass(stack);
    }

    // Right-clicking blocks should not consume or inspect anything.
    @Override
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /**
     * Points at the tracked player while they wear a collar.
     * Otherwise falls back to the tracked cat, or to its spawn location.
     * Refreshed every 20 ticks once a tracker is set.
     */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Tracker updates run only on the server.
        if (!(level instanceof ServerLevel serverLevel)) return;

        // The slot offset spreads compasses over different ticks; example: time 1003 in slot 17
        // gives 1020, which updates. A stack with no tracker yet updates at once.
        if ((level.getGameTime() + slot) % 20 != 0 && stack.has(DataComponents.LODESTONE_TRACKER)) {
            return;
        }

        java.util.Optional<GlobalPos> desiredTarget = java.util.Optional.empty();

        // PRIORITY 1: If tracking a specific player and they are wearing a collar, point at them.
        UUID trackedId = SillyCompassItem.getTrackedPlayer(stack);
        if (trackedId != null) {
            ServerPlayer trackedPlayer = serverLevel.getServer().getPlayerList().getPlayer(trackedId);
            // An offline or uncollared player falls through to the cat fallback.
            if (trackedPlayer != null && ShockService.isWearingCollar(trackedPlayer)) {
                desiredTarget = java.util.Optional.of(GlobalPos.of(trackedPlayer.level().dimension(), trackedPlayer.blockPosition()));
            }
        }

        // PRIORITY 2: Fallback to cat lookup only if no active player hit found.
        if (desiredTarget.isEmpty()) {
            BoykisserWorldData data = BoykisserWorldData.get(serverLevel);
            var catEntity = BoykisserWorldData.findTrackedCat(serverLevel.getServer(), data);
            
            if (catEntity != null && !data.isDead()) {
                desiredTarget = java.util.Optional.of(GlobalPos.of(catEntity.level().dimension(), catEntity.blockPosition()));
            } else if (data.hasSpawned() && !data.getSpawnLocation().equals(net.minecraft.core.BlockPos.ZERO)) {
                var oldTracker = stack.get(DataComponents.LODESTONE_TRACKER);
                // A cat that is alive but not found keeps the last target, so the needle holds its
                // last known position instead of jumping to spawn.
                if (!data.isDead() && oldTracker != null && oldTracker.target().isPresent()) {
                    desiredTarget = oldTracker.target();
                } else {
                    // The spawn location is always placed in the overworld.
                    desiredTarget = java.util.Optional.of(GlobalPos.of(Level.OVERWORLD, data.getSpawnLocation()));
                }
            }
        }

        // tracked is false so the game does not need a lodestone at the target. An empty target
        // leaves the needle with nothing to point at.
        LodestoneTracker newTracker = new LodestoneTracker(desiredTarget, false);
        // Skips the write when the tracker has not changed.
        if (!newTracker.equals(stack.get(DataComponents.LODESTONE_TRACKER))) {
            stack.set(DataComponents.LODESTONE_TRACKER, newTracker);
        }
    }

    public static UUID getTrackedPlayer(ItemStack stack) {
        // copyTag returns a copy, so the setters below must store the tag back to change the
        // stack.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return tag.hasUUID(TAG_PLAYER) ? tag.getUUID(TAG_PLAYER) : null;
    }

    public static String getTrackedPlayerName(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return tag.getString(TAG_PLAYER_NAME);
    }

    public static void setTrackedPlayer(ItemStack stack, Player player) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putUUID(TAG_PLAYER, player.getUUID());
        tag.putString(TAG_PLAYER_NAME, player.getGameProfile().getName());
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static void clearTrackedPlayer(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.remove(TAG_PLAYER);
        tag.remove(TAG_PLAYER_NAME);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    @Override
    public String getDescriptionId(ItemStack stack) {
        // Keeps the item's own name even after a lodestone tracker is set.
        return "item.boykisser.silly_compass";
    }
}
