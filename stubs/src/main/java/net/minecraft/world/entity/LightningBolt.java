// Stand-in for Minecraft's LightningBolt (not the real class): a short-lived bolt that hurts nearby living entities unless visual only.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            return;
        }
        // This stub sets no fire, unlike Minecraft, whose bolt can set blocks alight.
        if (tickCount == 1 && !visualOnly) {
            for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0))) {
                living.hurt(damageSources().lightningBolt(), 5.0f);
            }
        }
        if (tickCount >= 3) {
            discard();
        }
    }
}
