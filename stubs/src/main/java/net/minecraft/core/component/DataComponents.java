// Stand-in for Minecraft's DataComponents (not the real class): the item data component types.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.FoodProperties;
import net.minecraft.world.item.component.LodestoneTracker;

public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data");
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = register("lodestone_tracker");
    public static final DataComponentType<FoodProperties> FOOD = register("food");

    /**
     * Not registered anywhere, unlike Minecraft; the type keeps only its name.
     */
    private static <T> DataComponentType<T> register(String name) {
        return new DataComponentType<>("minecraft:" + name);
    }
}
