// Stand-in for Minecraft's Biome (not the real class): a named biome with no climate.
package net.minecraft.world.level.biome;

public class Biome {
}
