// Stand-in for Minecraft's AvoidEntityGoal (not the real class): flees from the nearest entity of a class.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    protected final Class<T> avoidClass;
    protected final float maxDist;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    protected T toAvoid;
    private Vec3 flee;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        toAvoid = mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist, 3.0, maxDist))
                .stream()
                .filter(e -> e != mob && e.isAlive() && !e.isSpectator() && mob.distanceToSqr(e) <= maxDist * maxDist)
                .min(Comparator.comparingDouble(mob::distanceToSqr))
                .orElse(null);
        if (toAvoid == null) {
            return false;
        }
        // The flee point lies straight away at maxDist; Minecraft picks a random reachable spot
        // away from the threat and fails when no path exists.
        Vec3 away = mob.position().subtract(toAvoid.position());
        away = new Vec3(away.x, 0, away.z).normalize();
        if (away.lengthSqr() < 1.0E-4) {
            double angle = mob.getRandom().nextDouble() * Math.PI * 2;
            away = new Vec3(Math.cos(angle), 0, Math.sin(angle));
        }
        flee = mob.position().add(away.scale(maxDist));
        return true;
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(flee.x, flee.y, flee.z, walkSpeedModifier);
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void stop() {
        toAvoid = null;
    }

    @Override
    public void tick() {
        if (toAvoid != null) {
            mob.getNavigation().setSpeedModifier(mob.distanceToSqr(toAvoid) < 49.0 ? sprintSpeedModifier : walkSpeedModifier);
        }
    }
}
