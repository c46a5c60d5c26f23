/*
 * Defines a harmful mob effect that acts only on players and only on the server side. The tick
 * gate admits one call every 100 counted ticks. Each admitted call rolls 0–99: on a 5% roll it
 * adds four seconds of Confusion, and on a 2% roll it also plays an enderman stare sound at the
 * player.
 */
package com.torvalia.boykisser.effect;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Effect: "Judged".
 * Occasionally causes brief nausea and plays an unsettling sound.
 */
public class JudgedEffect extends MobEffect {

    public JudgedEffect() {
        super(MobEffectCategory.HARMFUL, 0x2C3E50);
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        if (entity instanceof Player player && !player.level().isClientSide) {
            // Rare occasional jumpscare — short-duration nausea + disturbing sound
            int roll = player.getRandom().nextInt(100);
            if (roll < 5) {
                // Values 0–4 pass this check, giving 80 ticks of Confusion; the two false flags
                // make it non-ambient and hide its particles.
                player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 80, 0, false, false));
            }
            // Only values 0 and 1 reach here, and both also passed the nausea check, so the sound
            // never plays without nausea; the pitch falls between 0.8 and 1.2.
            if (roll < 2) {
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.ENDERMAN_STARE, SoundSource.AMBIENT, 0.3f,
                        0.8f + player.getRandom().nextFloat() * 0.4f);
            }
        }
        // Returning true keeps the effect active after this call.
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        return tickCount % 100 == 0; // every 5 seconds for occasional effects
    }
}
