// Stand-in for Minecraft's MoveControl (not the real class): steps a mob toward a wanted position each tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    private boolean hasWanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        hasWanted = true;
    }

    public void tick() {
        if (!hasWanted) {
            return;
        }
        hasWanted = false;
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0E-4) {
            return;
        }
        mob.setYRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        double step = Math.min(dist, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        double nx = mob.getX() + dx / dist * step;
        double nz = mob.getZ() + dz / dist * step;
        double y = mob.getY();
        if (mob.isSolidAt(nx, y, nz)) {
            if (mob.onGround() && !mob.isSolidAt(nx, y + 1, nz)) {
                mob.jumpFromGround();
                return;
            }
            if (!mob.isSolidAt(nx, y, mob.getZ())) {
                nz = mob.getZ();
            } else if (!mob.isSolidAt(mob.getX(), y, nz)) {
                nx = mob.getX();
            } else {
                return;
            }
        }
        // Sets the position directly; Minecraft's MoveControl only sets yaw, speed and forward
        // input, and movement physics does the rest.
        mob.setPos(nx, y, nz);
    }
}
