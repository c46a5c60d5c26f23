// Stand-in for Minecraft's ParticleTypes (not the real class): the vanilla particles the mod names.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark");
    public static final SimpleParticleType TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final SimpleParticleType SOUL = register("soul");
    public static final SimpleParticleType HEART = register("heart");

    private static SimpleParticleType register(String path) {
        return BuiltInRegistries.PARTICLE_TYPE.register(ResourceLocation.withDefaultNamespace(path), new SimpleParticleType());
    }
}
