// Stand-in for Minecraft's LookControl (not the real class): turns a mob's head toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    private boolean lookAtRequested;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * maxYaw and maxPitch are ignored, so the head snaps at once; Minecraft limits each tick's
     * turn by them.
     */
    public void setLookAt(Entity entity, float maxYaw, float maxPitch) {
        setLookAt(entity.getX(), entity.getEyeY(), entity.getZ());
    }

    public void setLookAt(Entity entity) {
        setLookAt(entity, 10.0f, 40.0f);
    }

    public void setLookAt(double x, double y, double z) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        lookAtRequested = true;
    }

    public void tick() {
        if (!lookAtRequested) {
            return;
        }
        lookAtRequested = false;
        double dx = wantedX - mob.getX();
        double dy = wantedY - mob.getEyeY();
        double dz = wantedZ - mob.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        mob.yHeadRot = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
        if (mob.getNavigation().isDone()) {
            mob.setYRot(mob.yHeadRot);
        }
    }
}
