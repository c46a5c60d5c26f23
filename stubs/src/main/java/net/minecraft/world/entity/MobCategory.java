// Stand-in for Minecraft's MobCategory (not the real class): spawn categories of entity types.
package net.minecraft.world.entity;

/**
 * This enum has fewer constants than Minecraft's.
 */
public enum MobCategory {
    MONSTER,
    CREATURE,
    AMBIENT,
    WATER_CREATURE,
    MISC
}
