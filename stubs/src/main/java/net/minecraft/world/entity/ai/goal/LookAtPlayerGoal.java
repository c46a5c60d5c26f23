// Stand-in for Minecraft's LookAtPlayerGoal (not the real class): now and then looks at the nearest entity of a class.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    protected LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= 0.02f) {
            return false;
        }
        // Minecraft's goal looks at the mob's current attack target when it has one, before
        // searching for the nearest entity.
        lookAt = mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(lookDistance, 3.0, lookDistance))
                .stream()
                .filter(e -> e != mob && e.isAlive() && !e.isSpectator())
                .filter(e -> mob.distanceToSqr(e) <= lookDistance * lookDistance)
                .min(Comparator.comparingDouble(mob::distanceToSqr))
                .orElse(null);
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return lookAt != null && lookAt.isAlive() && lookTime > 0
                && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance;
    }

    @Override
    public void start() {
        lookTime = 40 + mob.getRandom().nextInt(40);
    }

    @Override
    public void stop() {
        lookAt = null;
    }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(lookAt, 10.0f, 40.0f);
        lookTime--;
    }
}
