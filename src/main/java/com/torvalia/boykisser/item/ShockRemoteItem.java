/*
 * Drives a single-stack remote that binds to a collared player and relays actions from the
 * holder's client to ShockService. Binding, target name and shock level live in the stack's custom
 * data, while the cooldown is stored on the holder's persistent data. Right-clicking a collared
 * player binds the remote, and using it sends a RemoteState payload. Each RemoteAction from the
 * client is validated and checked against the current binding, then clears, sets the level or
 * fires. Every handled action ends by sending a fresh RemoteState, so the client UI always shows
 * the server's result.
 */
package com.torvalia.boykisser.item;

import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.network.Payloads;
import com.torvalia.boykisser.shock.ShockService;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class ShockRemoteItem extends Item {
    private static final String TAG_TARGET = "TargetUUID";
    private static final String TAG_TARGET_NAME = "TargetName";
    // Shock level 0-2
    private static final String TAG_LEVEL = "ShockLevel";
    /**
     * Indexed by shock level after clamping; for example a level 1 shock sets a 160-tick wait,
     * which is 8 seconds at 20 ticks per second.
     */
    private static final int[] COOLDOWN_TICKS = {60, 160, 400}; // highest level = longest cooldown
    /**
     * Key in the holder's persistent data holding the game time at which the remote may fire
     * again; because it sits on the player, swapping to another remote does not reset it.
     */
    private static final String READY_AT = "BoykisserRemoteReadyAt";

    public ShockRemoteItem() {
        super(new Properties().stacksTo(1));
    }

    // Right-clicking a block does nothing. We just let clicks pass through.
    @Override
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    // Right-clicking a collared player is what binds the remote.
    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        if (target instanceof Player player) {
            // The client reports success without changing anything; binding happens only on the
            // server.
            if (user.level().isClientSide) return InteractionResult.SUCCESS;

            // only bind if the target is actually wearing a collar.
            if (!ShockService.isWearingCollar(player)) {
                user.displayClientMessage(Component.translatable(
                        "item.boykisser.shock_remote.no_collar", player.getName()), true);
                return InteractionResult.FAIL;
            }

            // Overwrites any earlier binding on the held stack; in creative mode the game passes a
            // copy of it as stack.
            ShockRemoteItem.bind(user.getItemInHand(hand), player);

            user.displayClientMessage(Component.translatable(
                    "item.boykisser.shock_remote.bound_to", player.getName()).withStyle(ChatFormatting.RED), true);
            user.level().playSound(null, user.blockPosition(),
                    SoundEvents.NOTE_BLOCK_BIT.value(), SoundSource.PLAYERS, 0.8f, 1.6f);

            return InteractionResult.CONSUME;
        }

        // clicking a mob or non-player entity does nothing
        return InteractionResult.PASS;
    }

    // Sends the remote's current state to the holding client.
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // The empty blocker asks sendState to compute the state; the client only gets the success
        // result.
        if (user instanceof ServerPlayer serverPlayer) sendState(serverPlayer, hand, "");
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    /**
     * Accepts operations 0 to 5, but handleAction acts only on 0 to 4; an accepted 5 just triggers
     * a state refresh.
     */
    public static boolean validAction(int op, int level) { return op >= 0 && op <= 5 && level >= 0 && level <= ShockService.MAX_LEVEL; }
    /**
     * Out-of-range levels are clamped, so level 7 reads index MAX_LEVEL and level -1 reads index
     * 0.
     */
    public static int cooldownFor(int level) { return COOLDOWN_TICKS[Math.clamp(level, 0, ShockService.MAX_LEVEL)]; }

    private static int cooldown(ServerPlayer player) {
        // Remaining ticks, clamped to 0..400; a missing key reads as 0, so the difference is
        // negative and gives 0. Example: ready at 1160, now 1000, gives 160.
        return Math.clamp(player.getPersistentData().getLong(READY_AT) - player.level().getGameTime(), 0, 400);
    }

    private static ServerPlayer target(ServerPlayer owner, ItemStack stack) {
        UUID uuid = getTargetUUID(stack);
        // Only online players are found; an unbound or offline target gives null.
        return uuid == null ? null : owner.server.getPlayerList().getPlayer(uuid);
    }

    /**
     * Checks run in order and the first failure wins: unbound, offline, no collar, then range.
     */
    private static String state(ServerPlayer owner, ItemStack stack) {
        if (getTargetUUID(stack) == null) return "unbound";
        ServerPlayer target = target(owner, stack);
        if (target == null) return "offline";
        if (!ShockService.isWearingCollar(target)) return "no_collar";
        int range = BoykisserConfig.get(BoykisserConfig.REMOTE_RANGE);
        // Compares squared distances to avoid a square root; for example a range of 32 allows up
        // to 1024. A target in another dimension counts as out of range.
        if (target.level() != owner.level() || owner.distanceToSqr(target) > (double) range * range) return "out_of_range";
        return "ready";
    }

    // An empty blocker string sends the computed state instead.
    public static void sendState(ServerPlayer owner, InteractionHand hand, String blocker) {
        ItemStack stack = owner.getItemInHand(hand);
        // Sends nothing if the hand no longer holds a remote, for example after a slot swap.
        if (!stack.is(ModItems.SHOCK_REMOTE.get())) return;
        UUID uuid = getTargetUUID(stack);
        PacketDistributor.sendToPlayer(owner, new Payloads.RemoteState(hand == InteractionHand.OFF_HAND,
                uuid == null ? "" : uuid.toString(), getTargetName(stack), getShockLevel(stack),
                cooldown(owner), blocker.isEmpty() ? state(owner, stack) : blocker));
    }

    /**
     * Invalid operations or levels, and dead or spectating owners, are dropped without a reply.
     */
    public static void handleAction(ServerPlayer owner, Payloads.RemoteAction action) {
        if (!validAction(action.operation(), action.level()) || !owner.isAlive() || owner.isSpectator()) return;
        InteractionHand hand = action.offhand() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack stack = owner.getItemInHand(hand);
        if (!stack.is(ModItems.SHOCK_REMOTE.get())) return;

        UUID boundTarget = getTargetUUID(stack);
        // The client echoes the target it showed, or an empty string when unbound. A mismatch
        // means the remote was rebound or cleared since then, so only the current state is sent
        // back.
        if (!(boundTarget == null ? "" : boundTarget.toString()).equals(action.target())) {
            sendState(owner, hand, ""); // stale target selection
            return;
        }
        if (action.operation() == 3) {
            ShockRemoteItem.clearTarget(stack);
        } else if (action.operation() == 4) {
            setShockLevel(stack, action.level());
        } else if (action.operation() < 3) {
            // Rechecks cooldown and state on the server, since the client's view may be out of
            // date.
            if (cooldown(owner) > 0 || !state(owner, stack).equals("ready")) {
                sendState(owner, hand, "");
                return;
            }
            ServerPlayer victim = target(owner, stack);
            int level = getShockLevel(stack);
            // Operation 0 shocks; 1 and 2 send a raw signal.
            boolean sent = action.operation() == 0
                    ? ShockService.shock(victim, level, owner)
                    : ShockService.signal(victim, action.operation(), ShockService.intensityFor(level), 1);
            // A refused send reports "blocked" and sets no cooldown, so the owner can retry at
            // once.
            if (!sent) {
                sendState(owner, hand, "blocked");
                return;
            }
            // Shocks wait by level and other signals wait a fixed 40 ticks; a level 2 shock at
            // time 1000 stores 1400.
            int recovery = action.operation() == 0 ? ShockRemoteItem.cooldownFor(level) : 40;
            owner.getPersistentData().putLong(READY_AT, owner.level().getGameTime() + recovery);
            // The level is shown 1-based to the victim, so stored level 0 appears as 1.
            if (action.operation() == 0)
                victim.displayClientMessage(Component.translatable("item.boykisser.shock_collar.shocked",
                        owner.getName(), level + 1), true);
        }
        sendState(owner, hand, ""); // return the exact per-click result to the UI
    }

    public static void bind(ItemStack stack, Player target) {
        // getTagValue returns a copy, so changes only reach the stack through saveTag.
        CompoundTag tag = ShockRemoteItem.getTagValue(stack);
        tag.putUUID(TAG_TARGET, target.getUUID());
        // The name is stored so the tooltip can show it while the target is offline.
        tag.putString(TAG_TARGET_NAME, target.getGameProfile().getName());
        ShockRemoteItem.saveTag(stack, tag);
    }

    private static CompoundTag getTagValue(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static void saveTag(ItemStack stack, CompoundTag tag) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static UUID getTargetUUID(ItemStack stack) {
        CompoundTag tag = ShockRemoteItem.getTagValue(stack);
        return tag.hasUUID(TAG_TARGET) ? tag.getUUID(TAG_TARGET) : null;
    }

    public static String getTargetName(ItemStack stack) {
        // Gives an empty string when no name is stored.
        return ShockRemoteItem.getTagValue(stack).getString(TAG_TARGET_NAME);
    }

    public static void clearTarget(ItemStack stack) {
        CompoundTag tag = ShockRemoteItem.getTagValue(stack);
        tag.remove(TAG_TARGET);
        tag.remove(TAG_TARGET_NAME);
        ShockRemoteItem.saveTag(stack, tag);
    }

    // Clears every online player's remote that is bound to the given player.
    public static void unbindAllRemotesForTarget(MinecraftServer server, UUID targetUuid) {
        // Only scans the inventories of online players; remotes held by offline players or stored
        // elsewhere keep their binding.
        for (Player player : server.getPlayerList().getPlayers()) {
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (stack.is(ModItems.SHOCK_REMOTE.get())
                        && targetUuid.equals(ShockRemoteItem.getTargetUUID(stack))) {
                    ShockRemoteItem.clearTarget(stack);
                }
            }
        }
    }

    // shock level 0-2. default is 0 if never set.
    public static int getShockLevel(ItemStack stack) {
        // A missing tag reads as 0, and stored values outside 0..MAX_LEVEL are clamped on read.
        return Math.clamp(ShockRemoteItem.getTagValue(stack).getInt(TAG_LEVEL), 0, ShockService.MAX_LEVEL);
    }

    public static void setShockLevel(ItemStack stack, int level) {
        CompoundTag tag = ShockRemoteItem.getTagValue(stack);
        tag.putInt(TAG_LEVEL, Math.clamp(level, 0, ShockService.MAX_LEVEL));
        ShockRemoteItem.saveTag(stack, tag);
    }

    // foil shimmer means "bound to someone". controlled entirely by the TAG_TARGET tag,
    // so it updates automatically when bind() or clearTarget() is called.
    @Override
    public boolean isFoil(ItemStack stack) {
        // Reads the tag on every call, so the shimmer follows binding and clearing with no extra
        // state.
        return ShockRemoteItem.getTargetUUID(stack) != null;
    }

    // tooltip: shows who it's bound to, what level it's set to, and a usage hint.
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (ShockRemoteItem.getTargetUUID(stack) != null) {
            tooltip.add(Component.translatable("item.boykisser.shock_remote.bound_to",
                    ShockRemoteItem.getTargetName(stack)).withStyle(ChatFormatting.RED));
        } else {
            tooltip.add(Component.translatable("item.boykisser.shock_remote.unbound_tip")
                    .withStyle(ChatFormatting.GRAY));
        }
        // show the current shock level
        tooltip.add(Component.translatable("item.boykisser.shock_remote.level",
                ShockRemoteItem.getShockLevel(stack) + 1).withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("item.boykisser.shock_remote.hint")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
