// Stand-in for Minecraft's WorldGenLevel (not the real class): the level structure pieces write into.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
