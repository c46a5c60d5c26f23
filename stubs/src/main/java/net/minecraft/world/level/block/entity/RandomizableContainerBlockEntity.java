// Stand-in for Minecraft's RandomizableContainerBlockEntity (not the real class): a block entity with item slots.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items;

    public RandomizableContainerBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state);
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Null becomes the empty stack here, where Minecraft's item list rejects null, and no loot
        // table is unpacked first.
        items[slot] = stack == null ? ItemStack.EMPTY : stack;
    }
}
