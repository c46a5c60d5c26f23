// Stand-in for Minecraft's LevelHeightAccessor (not the real class): the build height range.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getMinBuildHeight();

    int getMaxBuildHeight();
}
