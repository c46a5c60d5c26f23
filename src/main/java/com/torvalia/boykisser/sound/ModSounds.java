/*
 * Declares the mod's sound events in a deferred register under the boykisser namespace. Each event
 * uses variable-range attenuation, and its sound id is the same as its registration path. The
 * holders only resolve once register has attached SOUND_EVENTS to an event bus and registration
 * has run.
 */
package com.torvalia.boykisser.sound;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "boykisser");

    /**
     * This entry is registered inline instead of through sound(), but it follows the same rule
     * that the path is also the sound id.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SILLY_CAT_AMBIENT = SOUND_EVENTS.register(
            "silly_cat.ambient",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("boykisser", "silly_cat.ambient")
            )
    );

    public static final DeferredHolder<SoundEvent, SoundEvent> SILLY_CAT_PURR = sound("silly_cat.purr");
    public static final DeferredHolder<SoundEvent, SoundEvent> SILLY_CAT_HURT = sound("silly_cat.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> SILLY_CAT_DEATH = sound("silly_cat.death");
    public static final DeferredHolder<SoundEvent, SoundEvent> UI_CLICK = sound("ui.click");
    public static final DeferredHolder<SoundEvent, SoundEvent> UI_CONFIRM = sound("ui.confirm");
    public static final DeferredHolder<SoundEvent, SoundEvent> UI_ERROR = sound("ui.error");
    public static final DeferredHolder<SoundEvent, SoundEvent> COLLAR_BEEP = sound("collar.beep");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHRINE_CHIME = sound("shrine.chime");
    public static final DeferredHolder<SoundEvent, SoundEvent> BACKPACK_OPEN = sound("backpack.open");

    /**
     * Builds an event whose id is boykisser:<path>, so collar.beep becomes boykisser:collar.beep
     * and the registry name always matches the sound id.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> sound(String path) {
        return SOUND_EVENTS.register(path,
                () -> SoundEvent.createVariableRangeEvent(
                        ResourceLocation.fromNamespaceAndPath("boykisser", path)
                )
        );
    }

    /**
     * Hooks the deferred register into the given bus so the entries are created during
     * registration; until that happens, the holders above have no bound value.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
