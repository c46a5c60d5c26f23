// Stand-in for Minecraft's LevelAccessor (not the real class): block reads and writes of a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelAccessor extends LevelHeightAccessor, BlockAndTintGetter {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    BlockEntity getBlockEntity(BlockPos pos);

    int getHeight(Heightmap.Types type, int x, int z);
}
