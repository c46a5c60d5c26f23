// Stand-in for Minecraft's Item (not the real class): an item kind with default components and use hooks.
package net.minecraft.world.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final Map<DataComponentType<?>, Object> components;
    /**
     * Held as a plain field, not as a max-stack-size component as in Minecraft, so components()
     * never holds it and stack components cannot change it.
     */
    private final int maxStackSize;

    public Item(Item.Properties properties) {
        this.components = Collections.unmodifiableMap(new LinkedHashMap<>(properties.components));
        this.maxStackSize = properties.maxStackSize;
    }

    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public ResourceLocation registryId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id != null ? id : ResourceLocation.withDefaultNamespace("unregistered_" + getClass().getSimpleName().toLowerCase());
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public String getDescriptionId() {
        ResourceLocation id = registryId();
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public String getDescriptionId(ItemStack stack) {
        return getDescriptionId();
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId(stack));
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    /**
     * Always false here; Minecraft shows the glint for enchanted stacks.
     */
    public boolean isFoil(ItemStack stack) {
        return false;
    }

    /**
     * Always false here; Minecraft returns true for some unstackable items, such as tools.
     */
    public boolean isEnchantable(ItemStack stack) {
        return false;
    }

    @Override
    public String toString() {
        return registryId().getPath();
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        private int maxStackSize = 64;

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties food(FoodProperties food) {
            return component(DataComponents.FOOD, food);
        }

        public Properties food() {
            return food(new FoodProperties(2, 0.3F, false));
        }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }
}
