// Stand-in for Minecraft's EntityRenderer (not the real class): draws nothing, keeps a shadow radius.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public class EntityRenderer<T extends Entity> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {}
}
