// Stand-in for Minecraft's EntityRenderers (not the real class): renderer factories per entity type.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) { PROVIDERS.put(type, provider); }

    public static EntityRendererProvider<?> getProvider(EntityType<?> type) { return PROVIDERS.get(type); }

    public static EntityRenderer<?> create(EntityType<?> type) {
        EntityRendererProvider<?> provider = PROVIDERS.get(type);
        // Hands each provider an empty context, where Minecraft's context carries models and other
        // render resources.
        return provider == null ? null : provider.create(new EntityRendererProvider.Context());
    }
}
