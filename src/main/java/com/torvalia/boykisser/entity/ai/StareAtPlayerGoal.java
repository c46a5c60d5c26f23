/*
 * Makes an untamed boykisser stop moving and look at a random nearby player for 40–79 ticks.
 * canUse first spends a cooldown, then gives a 1-in-10 chance to pick a target. start halts
 * navigation, tick spends stare time while aiming the look control, and stop clears the target and
 * sets a new 60–119 cooldown. Claiming the MOVE and LOOK flags keeps other goals that use those
 * flags from running alongside it.
 */
package com.torvalia.boykisser.entity.ai;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * AI Goal: Stand still and stare at the player directly from nearby.
 * Boykisser occasionally fixes its gaze on a nearby player for a period.
 */
public class StareAtPlayerGoal extends Goal {

    private final BoykisserEntity boykisser;
    private Player targetPlayer;
    private int stareTime;
    private int cooldown;

    public StareAtPlayerGoal(BoykisserEntity boykisser) {
        this.boykisser = boykisser;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (boykisser.isTame()) return false;
        // The cooldown only drops when canUse is called, so its length is counted in those calls
        // rather than in game ticks.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }

        // inflate(8.0) pushes each face of the box out by 8 blocks, so a target can sit in a
        // corner beyond 8 blocks and then fail canContinueToUse at once.
        List<Player> players = boykisser.level().getEntitiesOfClass(Player.class,
                boykisser.getBoundingBox().inflate(8.0));
        if (!players.isEmpty() && boykisser.getRandom().nextInt(10) == 0) {
            targetPlayer = players.get(boykisser.getRandom().nextInt(players.size()));
            stareTime = 40 + boykisser.getRandom().nextInt(40); // 2-4 seconds
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // 64.0 is 8 squared, so the stare ends once the target is 8 or more blocks away, once
        // stareTime reaches zero, or once the target is cleared.
        return stareTime > 0 && targetPlayer != null && targetPlayer.distanceToSqr(boykisser) < 64.0;
    }

    @Override
    public void start() {
        boykisser.getNavigation().stop();
    }

    @Override
    public void tick() {
        stareTime--;
        boykisser.getLookControl().setLookAt(targetPlayer, 30.0f, 30.0f);
    }

    @Override
    public void stop() {
        targetPlayer = null;
        cooldown = 60 + boykisser.getRandom().nextInt(60);
    }
}
