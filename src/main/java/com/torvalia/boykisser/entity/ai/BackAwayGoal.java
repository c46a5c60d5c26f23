/*
 * Makes an untamed cat near a player occasionally edge backward while still facing them, for 30 to
 * 59 ticks. Instead of pathfinding, each tick sets a move target a tenth of a block further from
 * the player. stop sets a cooldown that canUse counts down one per call.
 */
package com.torvalia.boykisser.entity.ai;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Goal that makes the Boykisser occasionally back away slowly from a nearby player,
 * keeping its distance without fleeing.
 */
public class BackAwayGoal extends Goal {

    private final BoykisserEntity boykisser;
    private Player targetPlayer;
    private int backupTime;
    private int cooldown;

    public BackAwayGoal(BoykisserEntity boykisser) {
        this.boykisser = boykisser;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (boykisser.isTame()) return false;
        if (cooldown > 0) { cooldown--; return false; }

        List<Player> players = boykisser.level().getEntitiesOfClass(Player.class,
                boykisser.getBoundingBox().inflate(4));
        // A 1 in 8 roll per call, and only players within 4 blocks count; the first one listed
        // becomes the target.
        if (!players.isEmpty() && boykisser.getRandom().nextInt(8) == 0) {
            targetPlayer = players.get(0);
            backupTime = 30 + boykisser.getRandom().nextInt(30);
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // Only the timer ends this goal; distance to the player is not checked.
        return backupTime > 0 && targetPlayer != null;
    }

    @Override
    public void start() {
        // Clears any path so navigation does not override the move target set in tick.
        boykisser.getNavigation().stop();
    }

    @Override
    public void tick() {
        backupTime--;
        boykisser.getLookControl().setLookAt(targetPlayer, 30, 30);

        Vec3 playerPos = targetPlayer.position();
        Vec3 boykisserPos = boykisser.position();
        Vec3 awayDirection = boykisserPos.subtract(playerPos);
        double distSqr = awayDirection.lengthSqr();

        // Skipped when the two positions nearly coincide, since there is then no direction to move
        // away in.
        if (distSqr > 0.0001) {
            // Example: cat at (3, 64, 4), player at (0, 64, 0): away is (3, 0, 4), length 5,
            // normalized (0.6, 0, 0.8), scaled (0.06, 0, 0.08); y stays at the cat's height.
            awayDirection = awayDirection.normalize().scale(0.1);
            boykisser.getMoveControl().setWantedPosition(
                    boykisserPos.x + awayDirection.x,
                    boykisserPos.y,
                    boykisserPos.z + awayDirection.z, 0.6);
        }
    }

    @Override
    public void stop() {
        targetPlayer = null;
        cooldown = 80 + boykisser.getRandom().nextInt(80);
    }
}
