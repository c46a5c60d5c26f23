/*
 * Registers the mod's single entity type under the "boykisser" namespace as a creature with a 0.8
 * wide, 1.5 tall hitbox. BOYKISSER only resolves once register has been given the mod event bus
 * and the registry event has fired.
 */
package com.torvalia.boykisser.entity;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Deferred registration for Boykisser mod entities.
 */
public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "boykisser");

    /**
     * Registered with the id "silly_cat"; tracking range 12 and update interval 3 set how far away
     * clients are sent this entity and how often its updates go out.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BoykisserEntity>> BOYKISSER =
            ENTITY_TYPES.register("silly_cat", () ->
                    EntityType.Builder.of(BoykisserEntity::new, MobCategory.CREATURE)
                            .sized(0.8f, 1.5f)
                            .clientTrackingRange(12)
                            .updateInterval(3)
                            .build("silly_cat"));

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
