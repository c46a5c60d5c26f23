// Stand-in for Minecraft's BlockItem (not the real class): an item that places its block on top of the clicked block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Always places above the clicked block, whatever face was hit; Minecraft places against
        // the clicked face or into a replaceable block.
        BlockPos pos = context.getClickedPos().above();
        if (context.getLevel().getBlockState(context.getClickedPos()).isAir() || !context.getLevel().getBlockState(pos).isAir()
                || !(context.getPlayer() instanceof ServerPlayer player) || !player.placeBlock(pos, block.defaultBlockState())) {
            return InteractionResult.FAIL;
        }
        if (!player.getAbilities().instabuild) {
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
