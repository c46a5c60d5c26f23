// Stand-in for Minecraft's MobSpawnType (not the real class): why a mob was spawned.
package net.minecraft.world.entity;

/**
 * Only some of Minecraft's spawn types.
 */
public enum MobSpawnType {
    NATURAL,
    CHUNK_GENERATION,
    STRUCTURE,
    BREEDING,
    EVENT,
    SPAWN_EGG,
    COMMAND
}
