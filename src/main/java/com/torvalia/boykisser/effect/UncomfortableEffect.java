/*
 * Defines a harmful mob effect that keeps a server-side player intermittently nauseous: every 40
 * counted ticks it adds 60 ticks of hidden Confusion, but only if none is active.
 */
package com.torvalia.boykisser.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Effect: "Uncomfortable".
 * Causes light discomfort through periodic vision distortion via Nausea.
 */
public class UncomfortableEffect extends MobEffect {

    public UncomfortableEffect() {
        super(MobEffectCategory.HARMFUL, 0x9B59B6);
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        if (entity instanceof Player player && !player.level().isClientSide) {
            // Periodically trigger a light nausea effect
            if (!player.hasEffect(MobEffects.CONFUSION)) {
                // Because 60 exceeds 40, the next check still finds Confusion running and skips
                // it, so with no other Confusion the player is nauseous for 60 of every 80 ticks.
                player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 60, 0, false, false));
            }
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        // Tick every 40 ticks (2 seconds)
        return tickCount % 40 == 0;
    }
}
