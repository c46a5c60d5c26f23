package com.torvalia.boykisser.entity.ai;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Keeps the Boykisser within a radius of its spawn point.
 * When too far, it walks back toward the spawn point.
 */
public class StayNearSpawnGoal extends Goal {

    private final BoykisserEntity boykisser;
    private final double speedModifier;
    private final double maxDistance;

    public StayNearSpawnGoal(BoykisserEntity boykisser, double speedModifier, double maxDistance) {
        this.boykisser = boykisser;
        this.speedModifier = speedModifier;
        this.maxDistance = maxDistance;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (boykisser.isTame()) return false;
        BlockPos spawnPoint = boykisser.getSpawnPoint();
        // If no spawn point stored yet, skip
        if (spawnPoint.equals(BlockPos.ZERO)) return false;
        // Distance is measured to the block corner, not its centre, and compared squared, so
        // maxDistance is in blocks.
        return boykisser.distanceToSqr(spawnPoint.getX(), spawnPoint.getY(), spawnPoint.getZ())
                > maxDistance * maxDistance;
    }

    @Override
    public boolean canContinueToUse() {
        BlockPos spawnPoint = boykisser.getSpawnPoint();
        if (spawnPoint.equals(BlockPos.ZERO)) return false;
        // Stop once roughly within 2 blocks of the spawn point
        return boykisser.distanceToSqr(spawnPoint.getX(), spawnPoint.getY(), spawnPoint.getZ()) > 4.0;
    }

    @Override
    public void start() {
        BlockPos spawnPoint = boykisser.getSpawnPoint();
        boykisser.getNavigation().moveTo(spawnPoint.getX(), spawnPoint.getY(), spawnPoint.getZ(), speedModifier);
    }

    @Override
    public void tick() {
        BlockPos spawnPoint = boykisser.getSpawnPoint();
        // Repaths every tick so the route follows the entity if it is pushed off course.
        boykisser.getNavigation().moveTo(spawnPoint.getX(), spawnPoint.getY(), spawnPoint.getZ(), speedModifier);
    }
}
