// Stand-in for Minecraft's Items (not the real class): the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.FoodProperties;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item SWEET_BERRIES = register("sweet_berries", new Item(new Item.Properties().food(new FoodProperties(2, 0.4F, false))));
    public static final Item COOKIE = register("cookie", new Item(new Item.Properties().food(new FoodProperties(2, 0.4F, false))));
    /**
     * The food here carries no effects, unlike Minecraft, where eating a golden apple also grants
     * Regeneration and Absorption.
     */
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item(new Item.Properties().food(new FoodProperties(4, 9.6F, true))));
    public static final Item BREAD = register("bread", new Item(new Item.Properties().food(new FoodProperties(5, 6.0F, false))));
    public static final Item CHEST = register("chest", new BlockItem(Blocks.CHEST, new Item.Properties()));
    public static final Item LEAD = register("lead", new Item(new Item.Properties()));
    public static final Item LEATHER = register("leather", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item COPPER_INGOT = register("copper_ingot", new Item(new Item.Properties()));
    /**
     * This is a plain Item that stacks to one, unlike Minecraft's pickaxe, which has durability
     * and mines faster.
     */
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().stacksTo(1)));
    public static final Item DIRT = register("dirt", new BlockItem(Blocks.DIRT, new Item.Properties()));
    public static final Item JUKEBOX = register("jukebox", new BlockItem(Blocks.JUKEBOX, new Item.Properties()));
    public static final Item MUSIC_DISC_CAT = register("music_disc_cat", new Item(new Item.Properties().stacksTo(1)));

    private static Item register(String path, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(path), item);
    }
}
