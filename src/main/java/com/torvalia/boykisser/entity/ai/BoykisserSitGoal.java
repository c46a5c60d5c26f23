package com.torvalia.boykisser.entity.ai;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Goal that keeps the Boykisser sitting in place if an explicit sit request is set.
 */
public class BoykisserSitGoal extends Goal {

    private final BoykisserEntity boykisser;

    public BoykisserSitGoal(BoykisserEntity boykisser) {
        this.boykisser = boykisser;
        // Claims MOVE and JUMP so lower-priority movement goals cannot run while it sits.
        setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        // Don't force sitting if in water, lava, or not on ground
        return (boykisser.hasSitRequest() || boykisser.isSittingOrTransitioning())
                && boykisser.onGround()
                && !boykisser.isInWaterOrBubble()
                && !boykisser.isInLava();
    }

    @Override
    public boolean canContinueToUse() {
        // Rechecked every tick, so entering water or leaving the ground ends the goal.
        return canUse();
    }

    @Override
    public void start() {
        boykisser.getNavigation().stop();
    }

    @Override
    public void tick() {
        // Stopped every tick because other code may have started a path since the last tick.
        boykisser.getNavigation().stop();
        // Once on the ground, begin the sit transition.
        if (boykisser.onGround()) {
            boykisser.tryBeginSitDown();
        }
    }
}
