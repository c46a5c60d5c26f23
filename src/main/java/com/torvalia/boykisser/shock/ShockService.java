package com.torvalia.boykisser.shock;

import com.torvalia.boykisser.analytics.Analytics;
import com.torvalia.boykisser.api.ShockProvider;
import com.torvalia.boykisser.api.event.CatEvent;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.network.ModNetworking;
import com.torvalia.boykisser.sound.ModSounds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/**
 * Central entry point for collar shocks and signals.
 *
 * <p>Operation codes passed to providers: 0 = shock, 1 = vibrate, 2 = beep.
 */
public final class ShockService {

  /** Highest shock level; also the highest signal operation code. */
  public static final int MAX_LEVEL = 2;

  /** Damage points per shock level. */
  private static final float[] DAMAGE = {2.0f, 5.0f, 10.0f};

  /** Registered additional delivery providers. */
  private static final List<ShockProvider> PROVIDERS = new CopyOnWriteArrayList<>();

  /** Forwards the operation to the wearer's client. */
  private static final ShockProvider CLIENT_PISHOCK =
      (target, op, intensity, duration) -> ModNetworking.sendShock(target, op, intensity, duration);

  private ShockService() {}

  /** Adds a provider that receives every delivered shock and signal. */
  public static void registerProvider(ShockProvider provider) {
    PROVIDERS.add(provider);
  }

  /** True if {@code entity} is wearing the shock collar in the head slot. */
  public static boolean isWearingCollar(LivingEntity entity) {
    return entity.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.SHOCK_COLLAR.get());
  }

  /** Configured maximum intensity scaled to the level, at least 1. */
  public static int intensityFor(int level) {
    // Level 0..2 maps to a third, two thirds and the full configured maximum; with a maximum of 30
    // that gives 10, 20, 30, never below 1.
    return Math.max(1, Math.round(
        BoykisserConfig.get(BoykisserConfig.SHOCK_MAX_INTENSITY) * (level + 1) / 3f));
  }

  /**
   * Same scaling as intensityFor but over the configured maximum duration; a maximum of 3 gives 1,
   * 2, 3.
   */
  public static int durationFor(int level) {
    return Math.max(1, Math.round(
        BoykisserConfig.get(BoykisserConfig.SHOCK_MAX_DURATION) * (level + 1) / 3f));
  }

  /**
   * Apply a shock ({@code level} 0–{@value MAX_LEVEL}, clamped) to {@code target} if they are
   * wearing a collar: damage and effects by level, spark particles and sound, and forwarding to
   * the client and all providers when enabled. Returns whether a shock was delivered.
   */
  public static boolean shock(ServerPlayer target, int level, @Nullable Entity source) {
    // Clamped before any lookup so DAMAGE[lvl] below always stays within its three entries.
    int lvl = Math.clamp(level, 0, MAX_LEVEL);
    if (target == null || !isWearingCollar(target) || target.isSpectator() || !target.isAlive()) {
      return false;
    }
    // Shared cooldown with signal(): no stacking shocks through the API either.
    if (target.getPersistentData().getLong("BoykisserCollarReadyAt")
        > target.level().getGameTime()) {
      return false;
    }

    // Listeners may change the magnitudes or cancel the shock entirely.
    CatEvent.Shock shockEvent =
        new CatEvent.Shock(target, source, lvl, intensityFor(lvl), durationFor(lvl));
    NeoForge.EVENT_BUS.post(shockEvent);
    if (shockEvent.isCanceled()) {
      return false;
    }

    // Cooldown is stamped only after listeners had their chance to cancel, so a cancelled shock
    // never blocks the next one for 20 ticks.
    target.getPersistentData().putLong("BoykisserCollarReadyAt", target.level().getGameTime() + 20L);

    ServerLevel serverLevel = target.serverLevel();
    if (BoykisserConfig.get(BoykisserConfig.SHOCK_DAMAGE_ENABLED)
        && !target.isCreative() && !target.isSpectator()) {
      // Damage, slowness and the level-2 effects are skipped for creative players, but particles,
      // sound and forwarding still happen.
      target.hurt(target.damageSources().lightningBolt(), DAMAGE[lvl]);
      if (lvl >= 1) {
        target.addEffect(new MobEffectInstance(
            MobEffects.MOVEMENT_SLOWDOWN, 60 + lvl * 40, lvl, false, true));
      }
      if (lvl == 2) {
        target.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 100, 2, false, true));
        target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0, false, true));
      }
    }

    serverLevel.sendParticles(
        ParticleTypes.ELECTRIC_SPARK, target.getX(), target.getY() + 1.0, target.getZ(),
        12 + lvl * 10, 0.3, 0.5, 0.3, 0.1);
    serverLevel.playSound(null, target.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT,
        SoundSource.PLAYERS, 0.6f + lvl * 0.2f, 1.4f + lvl * 0.2f);

    // Forward to the wearer's client and all registered providers, capped to the configured maximums.
    if (BoykisserConfig.get(BoykisserConfig.PISHOCK_ENABLED)) {
      // Event listeners may have raised the values, so they are capped again to the configured
      // maximums before leaving the server.
      int intensity =
          Math.clamp(shockEvent.getIntensity(), 1, BoykisserConfig.get(BoykisserConfig.SHOCK_MAX_INTENSITY));
      int duration =
          Math.clamp(shockEvent.getDuration(), 1, BoykisserConfig.get(BoykisserConfig.SHOCK_MAX_DURATION));
      // Op 0 means shock; registered providers get exactly the same capped values as the client.
      CLIENT_PISHOCK.shock(target, 0, intensity, duration);
      for (ShockProvider provider : PROVIDERS) {
        provider.shock(target, 0, intensity, duration);
      }
    }
    Analytics.count("shocks");
    Analytics.count("shock_level_" + (lvl + 1));
    return true;
  }

  /** Shortcut for the vibrate operation of {@link #signal}. */
  public static void vibrate(ServerPlayer target, int intensity, int durationTicks) {
    signal(target, 1, intensity, durationTicks);
  }

  /**
   * Send a vibrate (op 1) or beep (op 2) to a collar wearer who is alive and not spectating,
   * sharing the collar's 1-second cooldown with {@link #shock}. Returns whether it was sent.
   */
  public static boolean signal(ServerPlayer target, int op, int intensity, int durationTicks) {
    // Op 0 is rejected here, so a shock can only be sent through shock(), with its event and
    // damage.
    if (target == null || op < 1 || op > MAX_LEVEL || !target.isAlive() || target.isSpectator()
        || !isWearingCollar(target)) {
      return false;
    }
    // Shared cooldown with shock(): no stacking feedback either.
    if (target.getPersistentData().getLong("BoykisserCollarReadyAt")
        > target.level().getGameTime()) {
      return false;
    }
    // Signals stamp the cooldown unconditionally, so a vibrate or beep also blocks a shock for the
    // next 20 ticks.
    target.getPersistentData().putLong("BoykisserCollarReadyAt", target.level().getGameTime() + 20L);

    // Cap to the configured maximums.
    int inten = Math.clamp(intensity, 1, BoykisserConfig.get(BoykisserConfig.SHOCK_MAX_INTENSITY));
    int dur = Math.clamp(durationTicks, 1, BoykisserConfig.get(BoykisserConfig.SHOCK_MAX_DURATION));

    target.level().playSound(null, target.blockPosition(), ModSounds.COLLAR_BEEP.get(),
        SoundSource.PLAYERS, 0.6f, op == 2 ? 1.2f : 0.8f);

    // Forward to the wearer's client and all registered providers.
    if (BoykisserConfig.get(BoykisserConfig.PISHOCK_ENABLED)) {
      CLIENT_PISHOCK.shock(target, op, inten, dur);
      for (ShockProvider provider : PROVIDERS) {
        provider.shock(target, op, inten, dur);
      }
    }
    return true;
  }
}
