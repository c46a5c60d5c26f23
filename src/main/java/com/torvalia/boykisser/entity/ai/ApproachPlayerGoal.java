/*
 * Walks an untamed cat toward a random player within 16 blocks, looking at them, for 60 to 99
 * ticks. canUse picks the target and duration, tick follows or halts once close, and stop clears
 * the target and sets a cooldown that canUse counts down before the next search.
 */
package com.torvalia.boykisser.entity.ai;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Goal that makes the Boykisser approach nearby players when in a curious mood.
 */
public class ApproachPlayerGoal extends Goal {

    private final BoykisserEntity boykisser;
    private Player targetPlayer;
    private int approachTime;
    private int cooldown;

    public ApproachPlayerGoal(BoykisserEntity boykisser) {
        this.boykisser = boykisser;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (boykisser.isTame()) return false;
        // Each canUse call counts down one; no search happens while it is above zero.
        if (cooldown > 0) { cooldown--; return false; }
        // Outside curious mood the goal can still start, on a 1 in 30 roll per call.
        if (!boykisser.isCuriousMood() && boykisser.getRandom().nextInt(30) != 0) return false;

        List<Player> players = boykisser.level().getEntitiesOfClass(Player.class,
                boykisser.getBoundingBox().inflate(16));
        if (!players.isEmpty()) {
            targetPlayer = players.get(boykisser.getRandom().nextInt(players.size()));
            approachTime = 60 + boykisser.getRandom().nextInt(40);
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // 256 is 16 squared, so the goal ends once the player is 16 or more blocks away, or when
        // the timer runs out.
        return approachTime > 0 && targetPlayer != null && targetPlayer.distanceToSqr(boykisser) < 256;
    }

    @Override
    public void tick() {
        approachTime--;
        boykisser.getLookControl().setLookAt(targetPlayer, 30, 30);
        double dist = boykisser.distanceToSqr(targetPlayer);
        // 9 is 3 squared: beyond 3 blocks it keeps pathing at 0.7 speed, and inside that range it
        // stops.
        if (dist > 9) {
            boykisser.getNavigation().moveTo(targetPlayer, 0.7);
        } else {
            boykisser.getNavigation().stop();
        }
    }

    @Override
    public void stop() {
        targetPlayer = null;
        cooldown = 200 + boykisser.getRandom().nextInt(200);
    }
}
