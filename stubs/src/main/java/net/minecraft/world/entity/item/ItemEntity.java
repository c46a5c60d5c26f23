// Stand-in for Minecraft's ItemEntity (not the real class): an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        moveTo(x, y, z, random.nextFloat() * 360.0f, 0.0f);
        item = stack;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        item = stack;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    public void setDefaultPickUpDelay() {
        pickupDelay = 10;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) {
            pickupDelay--;
        }
        // Age always counts up in this stub; Minecraft leaves an age of -32768 unchanged so such
        // items never despawn.
        if (!level().isClientSide && (++age >= 6000 || item.isEmpty())) {
            discard();
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Health, thrower and owner are not saved here, unlike Minecraft's ItemEntity.
        tag.putInt("Age", age);
        tag.putInt("PickupDelay", pickupDelay);
        if (!item.isEmpty()) {
            tag.put("Item", item.save(registryAccess()));
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getInt("Age");
        pickupDelay = tag.getInt("PickupDelay");
        item = tag.contains("Item") ? ItemStack.parseOptional(registryAccess(), tag.getCompound("Item")) : ItemStack.EMPTY;
    }
}
