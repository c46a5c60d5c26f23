// Stand-in for Minecraft's Biomes (not the real class): plains, the only biome of the flat world.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Biomes {
    public static final Registry<Biome> BIOMES = new Registry<>(Registries.BIOME);
    public static final ResourceKey<Biome> PLAINS = ResourceKey.create(Registries.BIOME, ResourceLocation.parse("plains"));
    public static final Holder<Biome> PLAINS_HOLDER = BIOMES.wrapAsHolder(BIOMES.register(PLAINS.location(), new Biome()));
}
