// Stand-in for Minecraft's RenderType (not the real class): a named render type.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType LEASH = new RenderType("leash");
    private final String name;

    protected RenderType(String name) { this.name = name; }

    /**
     * Not cached per texture here.
     */
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull " + texture); }

    public static RenderType leash() { return LEASH; }

    @Override
    public String toString() { return name; }
}
