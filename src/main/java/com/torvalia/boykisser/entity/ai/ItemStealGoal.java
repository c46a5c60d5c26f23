/*
 * When stealing is enabled in config, an untamed cat chases the first player found within 6 blocks
 * and, if it gets within 2 blocks early enough, takes one item from them. canUse gates on config,
 * cooldown and mood, tick chases and runs the theft on the server only, and stealItem posts a
 * cancellable event, drops the item at the cat, records the victim and notifies the player. stop
 * sets a long cooldown.
 */
package com.torvalia.boykisser.entity.ai;

import com.torvalia.boykisser.analytics.Analytics;
import com.torvalia.boykisser.api.event.CatEvent;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.util.BoykisserAdvancements;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Goal that makes the Boykisser occasionally steal items from players.
 * Only active if stealing is enabled in config.
 */
public class ItemStealGoal extends Goal {

    private final BoykisserEntity boykisser;
    private Player targetPlayer;
    private int cooldown;
    private int chaseTime;

    public ItemStealGoal(BoykisserEntity boykisser) {
        this.boykisser = boykisser;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (boykisser.isTame()) return false;
        if (!BoykisserConfig.get(BoykisserConfig.STEALING_ENABLED)) return false;
        // Counted down once per canUse call, and only after the tame and config checks pass.
        if (cooldown > 0) { cooldown--; return false; }
        boolean gremlinMood = boykisser.isGremlinMood();
        // Gremlin mood skips the 1 in 100 roll.
        if (!gremlinMood && boykisser.getRandom().nextInt(100) != 0) return false;
        List<Player> players = boykisser.level().getEntitiesOfClass(
                Player.class, boykisser.getBoundingBox().inflate(6));
        if (!players.isEmpty()) {
            targetPlayer = players.get(0);
            chaseTime = 40;
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        return chaseTime > 0 && targetPlayer != null;
    }

    @Override
    public void tick() {
        chaseTime--;
        boykisser.getLookControl().setLookAt(targetPlayer, 30, 30);
        // 4 is 2 squared. chaseTime starts at 40 and is decremented first, so a theft can happen
        // only while it is 39 down to 21; after that the cat just follows. Setting it to 0 ends
        // the goal after one attempt, taken or not.
        if (boykisser.distanceToSqr(targetPlayer) < 4 && chaseTime > 20) {
            if (!boykisser.level().isClientSide) stealItem(targetPlayer);
            chaseTime = 0;
        } else {
            boykisser.getNavigation().moveTo(targetPlayer, 1.1);
        }
    }

    private void stealItem(Player player) {
        if (player.isCreative()) return;
        // Slots are scanned in inventory order and at most one item is taken per attempt.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.isEmpty()) continue;
            if (!isStealable(stack)) continue;

            // Fire CatEvent.Steal — mods can block the theft by cancelling the event.
            CatEvent.Steal event = new CatEvent.Steal(boykisser, player, stack);
            NeoForge.EVENT_BUS.post(event);
            // Cancelling ends the whole attempt; later slots are not tried.
            if (event.isCanceled()) return;

            // split(1) takes one item off the player's stack in place, and that single item is
            // dropped into the world at the cat.
            ItemStack stolen = stack.split(1);
            boykisser.spawnAtLocation(stolen);
            // Record who the item was stolen from
            boykisser.recordStolenFrom(player, stolen);
            Analytics.count("items_stolen");
            boykisser.level().playSound(null, boykisser.blockPosition(),
                    SoundEvents.FOX_SNIFF,
                    SoundSource.NEUTRAL, 1f, 1.2f);
            if (player instanceof ServerPlayer sp) {
                sp.displayClientMessage(Component.literal(
                        "The Silly Cat stole your " + stolen.getHoverName().getString() + "!"), true);
                BoykisserAdvancements.award(sp, "pickpocketed");
            }
            break;
        }
    }

    /**
     * Whether the item is food, a valuable material, or a sword, pickaxe or axe.
     */
    public static boolean isStealable(ItemStack stack) {
        // Tools are matched by substring of the item's string form.
        return stack.has(DataComponents.FOOD)
                || stack.is(Items.GOLD_INGOT)
                || stack.is(Items.DIAMOND)
                || stack.is(Items.EMERALD)
                || stack.is(Items.AMETHYST_SHARD)
                || stack.is(Items.IRON_INGOT)
                || stack.is(Items.COPPER_INGOT)
                || stack.getItem().toString().contains("sword")
                || stack.getItem().toString().contains("pickaxe")
                || stack.getItem().toString().contains("axe");
    }

    @Override
    public void stop() {
        targetPlayer = null;
        // Cooldown range: 600–999 ticks (~30–50 s)
        cooldown = 600 + boykisser.getRandom().nextInt(400);
    }
}
