package com.torvalia.boykisser.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEffects {

    /**
     * Entries only exist after register(eventBus) attaches this to the mod event bus; the
     * namespace must match the mod id.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "boykisser");

    // =========================================================================
    //  Effect Definitions
    // =========================================================================

    /**
     * "Uncomfortable".
     * Causes light nausea by periodically adding Confusion.
     */
    public static final DeferredHolder<MobEffect, MobEffect> UNCOMFORTABLE = MOB_EFFECTS.register("uncomfortable",
            UncomfortableEffect::new);

    /**
     * "Judged".
     * Occasionally causes nausea and plays an unsettling sound.
     */
    public static final DeferredHolder<MobEffect, MobEffect> JUDGED = MOB_EFFECTS.register("judged",
            JudgedEffect::new);

    // =========================================================================
    //  Convenience Holder Accessors
    // =========================================================================

    public static Holder<MobEffect> uncomfortable() {
        // Returns the holder at once; reading its value throws until the registry has populated
        // this entry.
        return UNCOMFORTABLE;
    }

    public static Holder<MobEffect> judged() {
        return JUDGED;
    }

    // =========================================================================
    //  Registration
    // =========================================================================

    public static void register(IEventBus eventBus) {
        // Must be called during mod construction, before registry events fire, or the effects are
        // never registered.
        MOB_EFFECTS.register(eventBus);
    }
}
