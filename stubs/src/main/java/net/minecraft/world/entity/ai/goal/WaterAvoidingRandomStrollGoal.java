// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal (not the real class): now and then walks to a random dry spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.block.Blocks;

public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    private double wantedX;
    private double wantedY;
    private double wantedZ;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextInt(120) != 0) {
            return false;
        }
        // Picks any offset up to 10 blocks at the same height; Minecraft chooses a reachable land
        // position within 10 blocks horizontally and 7 vertically.
        wantedX = mob.getX() + mob.getRandom().nextInt(21) - 10;
        wantedY = mob.getY();
        wantedZ = mob.getZ() + mob.getRandom().nextInt(21) - 10;
        BlockPos below = BlockPos.containing(wantedX, wantedY - 1, wantedZ);
        return !mob.level().getBlockState(below).is(Blocks.WATER)
                && !mob.level().getBlockState(below.above()).is(Blocks.WATER);
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}
