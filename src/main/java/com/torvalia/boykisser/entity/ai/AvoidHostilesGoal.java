/*
 * Makes the cat flee monsters within 8 blocks using the game's avoid goal, walking at 1.1 and
 * sprinting at 1.4 speed, but never while it has a sit request or is sitting or changing posture.
 */
package com.torvalia.boykisser.entity.ai;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.monster.Monster;

/**
 * Goal that makes the Boykisser flee from nearby hostile mobs.
 * Disabled during explicit sit requests/transitions.
 */
public class AvoidHostilesGoal extends AvoidEntityGoal<Monster> {

    private final BoykisserEntity boykisser;

    public AvoidHostilesGoal(BoykisserEntity boykisser) {
        super(boykisser, Monster.class, 8.0f, 1.1, 1.4);
        this.boykisser = boykisser;
    }

    @Override
    public boolean canUse() {
        if (boykisser.hasSitRequest() || boykisser.isSittingOrTransitioning()) return false;
        return super.canUse();
    }

    @Override
    public boolean canContinueToUse() {
        // Checked again here so that a flight already under way ends as soon as a sit request
        // appears.
        if (boykisser.hasSitRequest() || boykisser.isSittingOrTransitioning()) return false;
        return super.canContinueToUse();
    }
}
