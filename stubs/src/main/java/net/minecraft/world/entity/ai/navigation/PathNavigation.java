// Stand-in for Minecraft's PathNavigation (not the real class): walks a mob in a straight line to a target.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 target;
    private double speedModifier;
    private Vec3 lastPos = Vec3.ZERO;
    private int stuckTicks;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /**
     * Always returns true and only stores the point; Minecraft's moveTo computes a path and
     * returns false when none is found.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
    }

    public void setSpeedModifier(double speed) {
        speedModifier = speed;
    }

    public boolean isDone() {
        return target == null;
    }

    public void stop() {
        target = null;
        stuckTicks = 0;
    }

    public void tick() {
        if (target == null) {
            return;
        }
        double dx = target.x - mob.getX();
        double dz = target.z - mob.getZ();
        if (dx * dx + dz * dz < 0.25 && Math.abs(target.y - mob.getY()) < 1.5) {
            stop();
            return;
        }
        stuckTicks = mob.position().distanceToSqr(lastPos) < 1.0E-4 ? stuckTicks + 1 : 0;
        lastPos = mob.position();
        if (stuckTicks > 40) {
            stop();
            return;
        }
        mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
    }
}
