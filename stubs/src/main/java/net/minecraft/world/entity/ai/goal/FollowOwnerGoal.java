// Stand-in for Minecraft's FollowOwnerGoal (not the real class): walks a tame animal toward its owner.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal animal;
    private final double speed;
    private final float startDistance;
    private final float stopDistance;
    private LivingEntity owner;
    private int timeToRecalcPath;

    public FollowOwnerGoal(TamableAnimal animal, double speed, float startDistance, float stopDistance) {
        this.animal = animal;
        this.speed = speed;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity candidate = animal.getOwner();
        if (candidate == null || candidate.isSpectator() || !candidate.isAlive() || animal.isOrderedToSit()
                || animal.isLeashed() || animal.isPassenger()
                || animal.distanceToSqr(candidate) < (double) (startDistance * startDistance)) {
            return false;
        }
        owner = candidate;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return owner != null && owner.isAlive() && !animal.isOrderedToSit() && owner.level() == animal.level()
                && animal.distanceToSqr(owner) > (double) (stopDistance * stopDistance);
    }

    @Override
    public void start() {
        // Only the recalc timer is reset; Minecraft's start also sets the water pathfinding malus
        // to zero, and its stop restores it.
        timeToRecalcPath = 0;
    }

    @Override
    public void stop() {
        owner = null;
        animal.getNavigation().stop();
    }

    @Override
    public void tick() {
        animal.getLookControl().setLookAt(owner, 10.0f, 40.0f);
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = 10;
            if (animal.shouldTryTeleportToOwner()) {
                animal.tryToTeleportToOwner();
            } else {
                animal.getNavigation().moveTo(owner, speed);
            }
        }
    }
}
