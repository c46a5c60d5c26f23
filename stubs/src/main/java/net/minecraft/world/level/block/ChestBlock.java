// Stand-in for Minecraft's ChestBlock (not the real class): a chest that gets a ChestBlockEntity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Lacks Minecraft's TYPE and WATERLOGGED chest properties.
 */
public class ChestBlock extends Block {
    public static final DirectionProperty FACING = DirectionProperty.create("facing");

    public ChestBlock() {
        super(true);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }
}
