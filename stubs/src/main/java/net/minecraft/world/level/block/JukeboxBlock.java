// Stand-in for Minecraft's JukeboxBlock (not the real class): a jukebox block and its state properties.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class JukeboxBlock extends Block {
    public static final BooleanProperty HAS_RECORD = BooleanProperty.create("has_record");

    public JukeboxBlock() {
        super(true);
    }

    @Override
    public InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        // Only the cat disc is accepted and it is simply taken off the stack, whereas Minecraft
        // accepts any disc and keeps it in a block entity.
        if (state.getValue(HAS_RECORD) || !stack.is(Items.MUSIC_DISC_CAT)) {
            return InteractionResult.PASS;
        }
        level.setBlock(pos, state.setValue(HAS_RECORD, true), 3);
        stack.shrink(1);
        return InteractionResult.SUCCESS;
    }
}
