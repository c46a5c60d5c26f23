/*
 * Supplies the attribute set for the mod's entity type when NeoForge fires the attribute-creation
 * event, through a static listener found by the class annotation.
 */
package com.torvalia.boykisser.event;

import com.torvalia.boykisser.entity.ModEntities;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

@EventBusSubscriber(modid = "boykisser")
public class ModCommonEventHandler {
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // get() resolves the registered entity type, and build() turns the returned builder into
        // the attribute set.
        event.put(ModEntities.BOYKISSER.get(), BoykisserEntity.createAttributes().build());
    }
}
