// Stand-in for Minecraft's Blocks (not the real class): the vanilla blocks the mod and the flat world use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Blocks {
    public static final Block AIR = register("air", new Block(false));
    public static final Block STONE = register("stone", new Block());
    public static final Block DIRT = register("dirt", new Block());
    public static final Block GRASS_BLOCK = register("grass_block", new Block());
    public static final Block BEDROCK = register("bedrock", new Block());
    public static final Block STONE_BRICKS = register("stone_bricks", new Block());
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Block());
    public static final Block GOLD_BLOCK = register("gold_block", new Block());
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", new Block());
    /**
     * Slabs, walls and logs are plain blocks with no state properties here, unlike Minecraft's
     * slab, wall and pillar block classes.
     */
    public static final Block STONE_BRICK_SLAB = register("stone_brick_slab", new Block());
    public static final Block POLISHED_ANDESITE = register("polished_andesite", new Block());
    public static final Block CHERRY_PLANKS = register("cherry_planks", new Block());
    public static final Block POLISHED_BLACKSTONE_BRICKS = register("polished_blackstone_bricks", new Block());
    public static final Block RED_CONCRETE = register("red_concrete", new Block());
    public static final Block POLISHED_BLACKSTONE_SLAB = register("polished_blackstone_slab", new Block());
    public static final Block STRIPPED_DARK_OAK_LOG = register("stripped_dark_oak_log", new Block());
    public static final Block WHITE_TERRACOTTA = register("white_terracotta", new Block());
    public static final Block WHITE_STAINED_GLASS = register("white_stained_glass", new Block());
    public static final Block POLISHED_BLACKSTONE_BRICK_WALL = register("polished_blackstone_brick_wall", new Block());
    public static final Block STONE_BRICK_WALL = register("stone_brick_wall", new Block());
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", new Block());
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block());
    public static final Block CHERRY_LOG = register("cherry_log", new Block());
    public static final Block NETHERRACK = register("netherrack", new Block());
    /**
     * Water is a plain non-solid block with no level property or fluid here, unlike Minecraft's
     * liquid block.
     */
    public static final Block WATER = register("water", new Block(false));
    public static final Block LILY_PAD = register("lily_pad", new Block(false));
    public static final Block CHEST = register("chest", new ChestBlock());
    /**
     * The trapped chest reuses ChestBlock here, while Minecraft gives it its own class.
     */
    public static final Block TRAPPED_CHEST = register("trapped_chest", new ChestBlock());
    public static final Block JUKEBOX = register("jukebox", new JukeboxBlock());
    public static final Block CANDLE = register("candle", new CandleBlock());
    public static final Block WALL_TORCH = register("wall_torch", new WallTorchBlock());
    public static final Block LANTERN = register("lantern", new LanternBlock());
    public static final Block CHERRY_LEAVES = register("cherry_leaves", new LeavesBlock());
    public static final Block STONE_BRICK_STAIRS = register("stone_brick_stairs", new StairBlock());
    public static final Block DARK_PRISMARINE_STAIRS = register("dark_prismarine_stairs", new StairBlock());

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), block);
    }
}
