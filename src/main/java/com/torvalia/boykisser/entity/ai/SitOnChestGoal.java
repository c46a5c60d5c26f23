/*
 * Sends an untamed cat that is not sitting onto a nearby chest with air above it, where it sits
 * for up to 600 to 999 ticks. canUse scans for the chest, tick repaths every 10 ticks until close
 * and then asks the entity to sit for the remaining time, and canContinueToUse ends the goal if
 * the chest or the air above it goes away or a sit request appears.
 */
package com.torvalia.boykisser.entity.ai;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Goal that makes the Boykisser occasionally move on top of nearby chests
 * and sit there.
 */
public class SitOnChestGoal extends Goal {

    private final BoykisserEntity boykisser;
    private BlockPos targetChest = null;
    private int sitTime;
    private int cooldown;
    private int pathCooldown;

    public SitOnChestGoal(BoykisserEntity boykisser) {
        this.boykisser = boykisser;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (boykisser.isTame() || boykisser.hasSitRequest() || boykisser.isSittingOrTransitioning()) return false;
        if (cooldown > 0) { cooldown--; return false; }
        // Even with no cooldown, only about 1 in 200 calls go on to scan.
        if (boykisser.getRandom().nextInt(200) != 0) return false;

        BlockPos pos = boykisser.blockPosition();
        // Scans a 9 by 9 square at the cat's own block height only; the first match in dx-then-dz
        // order is used.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                BlockPos candidate = pos.offset(dx, 0, dz);
                BlockState state = boykisser.level().getBlockState(candidate);
                if ((state.is(Blocks.CHEST) || state.is(Blocks.TRAPPED_CHEST))) {
                    BlockPos top = candidate.above();
                    if (boykisser.level().getBlockState(top).isAir()) {
                        targetChest = candidate;
                        sitTime = 600 + boykisser.getRandom().nextInt(400);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        return sitTime > 0 && targetChest != null && !boykisser.isTame()
                && !boykisser.hasSitRequest() && !boykisser.isSittingOrTransitioning()
                && boykisser.level().getBlockState(targetChest.above()).isAir()
                && (boykisser.level().getBlockState(targetChest).is(Blocks.CHEST)
                || boykisser.level().getBlockState(targetChest).is(Blocks.TRAPPED_CHEST));
    }

    @Override
    public void tick() {
        sitTime--;
        BlockPos top = targetChest.above();
        // Target is the centre of the chest's top face; a squared distance of 2.0 is about 1.41
        // blocks.
        double dist = boykisser.distanceToSqr(top.getX() + 0.5, top.getY(), top.getZ() + 0.5);
        if (dist > 2.0) {
            if (--pathCooldown <= 0) {
                pathCooldown = 10;
                if (!boykisser.getNavigation().moveTo(
                        top.getX() + 0.5, top.getY(), top.getZ() + 0.5, 1.0)) {
                    // A failed path request sets sitTime to 0, which ends the goal through
                    // canContinueToUse.
                    sitTime = 0; // unreachable chest, give up
                }
            }
        } else {
            boykisser.getNavigation().stop();
            // Passes the remaining sitTime so the sit lasts no longer than the goal has left.
            boykisser.sitTemporarily(sitTime);
        }
    }

    @Override
    public void stop() {
        boykisser.getNavigation().stop();
        targetChest = null;
        pathCooldown = 0;
        // Reset so the next run paths on its first tick; 1200 to 1799 canUse calls pass before the
        // next try.
        cooldown = 1200 + boykisser.getRandom().nextInt(600);
    }
}
