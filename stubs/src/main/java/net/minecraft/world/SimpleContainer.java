// Stand-in for Minecraft's SimpleContainer (not the real class): a list-backed container.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public List<ItemStack> getItems() {
        return items;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Stored as given; Minecraft's SimpleContainer also trims the stack to the container's
        // stack limit.
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    public ItemStack addItem(ItemStack stack) {
        ItemStack rest = stack.copy();
        for (ItemStack own : items) {
            if (rest.isEmpty()) {
                break;
            }
            if (!own.isEmpty() && ItemStack.isSameItemSameComponents(own, rest)) {
                int moved = Math.min(rest.getCount(), own.getMaxStackSize() - own.getCount());
                if (moved > 0) {
                    own.grow(moved);
                    rest.shrink(moved);
                }
            }
        }
        for (int i = 0; i < items.size() && !rest.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, rest.split(rest.getMaxStackSize()));
            }
        }
        setChanged();
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }

    public ListTag createTag(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) {
                CompoundTag tag = (CompoundTag) items.get(i).save(registries);
                // Records the slot index, which Minecraft's SimpleContainer does not: it saves the
                // non-empty stacks in order and reloads them through addItem, so their positions
                // can shift.
                tag.putByte("Slot", (byte) i);
                list.add(tag);
            }
        }
        return list;
    }

    public void fromTag(ListTag list, HolderLookup.Provider registries) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            ItemStack stack = ItemStack.parseOptional(registries, tag);
            int slot = tag.contains("Slot") ? tag.getByte("Slot") & 255 : -1;
            if (slot >= 0 && slot < items.size()) {
                items.set(slot, stack);
            } else if (!stack.isEmpty()) {
                addItem(stack);
            }
        }
    }

    @Override
    public String toString() {
        return items.stream().filter(s -> !s.isEmpty()).toList().toString();
    }
}
