// Stand-in for Minecraft's Block (not the real class): a block type with a default state.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block here is only a solid flag and one property-free default state, whereas Minecraft builds
 * each block from properties and a state definition.
 */
public class Block implements ItemLike {
    private final boolean solid;
    private final BlockState defaultState;

    public Block(boolean solid) {
        this.solid = solid;
        this.defaultState = new BlockState(this, Map.of());
    }

    public Block() {
        this(true);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean isSolid() {
        return solid;
    }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }

    public InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public Item asItem() {
        return BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(this));
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
    }
}
