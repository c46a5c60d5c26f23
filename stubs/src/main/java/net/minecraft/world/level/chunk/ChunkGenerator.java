// Stand-in for Minecraft's ChunkGenerator (not the real class): flat terrain, stone to y 59, dirt, grass at y 63.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    public static final int SURFACE_Y = 63;

    public BlockState terrainAt(int x, int y, int z) {
        if (y > SURFACE_Y || y < -64) {
            return Blocks.AIR.defaultBlockState();
        }
        if (y == -64) {
            return Blocks.BEDROCK.defaultBlockState();
        }
        return (y == SURFACE_Y ? Blocks.GRASS_BLOCK : y >= 60 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
    }

    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        // The column, heightmap type and level are ignored, so every call returns the fixed grass
        // height 63.
        return SURFACE_Y;
    }

    public int getSeaLevel() {
        return 63;
    }
}
