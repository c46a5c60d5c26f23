/*
 * Builds the shrine as a map from local block positions to block states on a 19 by 19 footprint,
 * from the grass foundation at y 0 up to the ridge finials at y 12. create() writes the features
 * in a fixed sequence through fill and put, and a later write to a position replaces the earlier
 * one, so that sequence shapes the result. ShrinePiece places every entry relative to its box and
 * expects the altar and chest at the coordinates used here.
 */
package com.torvalia.boykisser.world.structure;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Fixed block layout of the shrine; the altar sits at local X=9, Z=13 and the gate at Z=3. */
public final class ShrineLayout {
    /**
     * Keeps insertion order; overwriting a key replaces its state but leaves the key at its first
     * place in iteration order.
     */
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();

    /**
     * Both bounds are inclusive, so fill(b, x, y, z, x, y, z) writes one block; a min above its
     * max writes nothing.
     */
    private void fill(Block block, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    put(block.defaultBlockState(), x, y, z);
                }
            }
        }
    }

    private void put(BlockState state, int x, int y, int z) {
        blocks.put(new BlockPos(x, y, z), state);
    }

    public static Map<BlockPos, BlockState> create() {
        ShrineLayout layout = new ShrineLayout();

        // Foundation, entrance path, raised platform and floor.
        layout.fill(Blocks.GRASS_BLOCK, 0, 0, 0, 18, 0, 18);
        // The stone bricks overwrite the middle of the andesite, which leaves a one-block andesite
        // border at x 7 and 11 up to z 7 and a full andesite row at z 8.
        layout.fill(Blocks.POLISHED_ANDESITE, 7, 0, 0, 11, 0, 8);
        layout.fill(Blocks.STONE_BRICKS, 8, 0, 0, 10, 0, 7);
        layout.fill(Blocks.MOSSY_STONE_BRICKS, 4, 1, 8, 14, 1, 17);
        layout.fill(Blocks.CHERRY_PLANKS, 5, 2, 9, 13, 2, 16);

        // The stair rows at y 1 on z 7 and y 2 on z 8 step up from the path to the plank floor at
        // y 2, which begins at z 9.
        for (int x = 8; x <= 10; x++) {
            layout.put(Blocks.STONE_BRICK_STAIRS.defaultBlockState()
                    .setValue(StairBlock.FACING, Direction.SOUTH), x, 1, 7);
            layout.put(Blocks.STONE_BRICK_STAIRS.defaultBlockState()
                    .setValue(StairBlock.FACING, Direction.SOUTH), x, 2, 8);
        }

        // Red gateway at the entrance.
        for (int x : new int[]{5, 13}) {
            layout.fill(Blocks.POLISHED_BLACKSTONE_BRICKS, x, 1, 3, x, 1, 3);
            layout.fill(Blocks.RED_CONCRETE, x, 2, 3, x, 7, 3);
        }
        layout.fill(Blocks.RED_CONCRETE, 4, 6, 3, 14, 6, 3);
        layout.fill(Blocks.RED_CONCRETE, 3, 8, 3, 15, 8, 3);
        layout.fill(Blocks.POLISHED_BLACKSTONE_SLAB, 2, 9, 3, 16, 9, 3);
        // These end pieces are written after the slab row, so they replace its outermost slabs
        // with red concrete.
        layout.fill(Blocks.RED_CONCRETE, 2, 8, 3, 2, 9, 3);
        layout.fill(Blocks.RED_CONCRETE, 16, 8, 3, 16, 9, 3);
        layout.fill(Blocks.STRIPPED_DARK_OAK_LOG, 9, 7, 3, 9, 7, 3);
        layout.put(Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true), 9, 5, 3);

        // Hall: corner posts, terracotta walls, windows and beams.
        for (int x : new int[]{5, 13}) {
            for (int z : new int[]{9, 16}) {
                layout.fill(Blocks.RED_CONCRETE, x, 3, z, x, 7, z);
            }
        }
        layout.fill(Blocks.WHITE_TERRACOTTA, 6, 3, 16, 12, 6, 16);
        layout.fill(Blocks.WHITE_TERRACOTTA, 5, 3, 10, 5, 6, 15);
        layout.fill(Blocks.WHITE_TERRACOTTA, 13, 3, 10, 13, 6, 15);
        for (int z : new int[]{11, 14}) {
            for (int x : new int[]{5, 13}) {
                layout.fill(Blocks.WHITE_STAINED_GLASS, x, 4, z, x, 5, z);
                // Each window gets a log strip one block toward the gate, at z 10 and 13,
                // overwriting the terracotta there.
                layout.fill(Blocks.STRIPPED_DARK_OAK_LOG, x, 3, z - 1, x, 6, z - 1);
            }
        }
        // These beams run through the tops of the corner posts at y 7, so the posts stay red only
        // from y 3 to 6.
        layout.fill(Blocks.STRIPPED_DARK_OAK_LOG, 5, 7, 9, 13, 7, 9);
        layout.fill(Blocks.STRIPPED_DARK_OAK_LOG, 5, 7, 16, 13, 7, 16);
        layout.fill(Blocks.STRIPPED_DARK_OAK_LOG, 5, 7, 9, 5, 7, 16);
        layout.fill(Blocks.STRIPPED_DARK_OAK_LOG, 13, 7, 9, 13, 7, 16);

        // Gabled roof: ridge along Z at X=9, sloping down toward east and west.
        for (int x = 3; x <= 15; x++) {
            int distance = Math.abs(x - 9);
            // Height drops one block per two columns from the ridge: x 9 at 11, x 7..8 and 10..11
            // at 10, x 5..6 and 12..13 at 9, x 3..4 and 14..15 at 8.
            int roofY = (distance >= 5) ? 8 : (distance >= 3) ? 9 : (distance >= 1) ? 10 : 11;
            for (int z = 8; z <= 18; z++) {
                // Stairs face the ridge, east for x below 9 and west above it; the ridge column is
                // solid brick.
                BlockState roof = (distance == 0)
                        ? Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState()
                        : Blocks.DARK_PRISMARINE_STAIRS.defaultBlockState().setValue(
                        StairBlock.FACING, x < 9 ? Direction.EAST : Direction.WEST);
                layout.put(roof, x, roofY, z);
            }
            layout.put(Blocks.POLISHED_BLACKSTONE_SLAB.defaultBlockState(), x, roofY, 7);
        }
        // Finials at both ends of the ridge.
        for (int z : new int[]{7, 18}) {
            // Each finial stands one above the ridge height of 11, over the front slab at z 7 and
            // the last ridge brick at z 18.
            layout.fill(Blocks.POLISHED_BLACKSTONE_BRICK_WALL, 9, 12, z, 9, 12, z);
        }

        // Lantern posts along the path.
        for (int x : new int[]{3, 15}) {
            for (int z : new int[]{4, 8}) {
                layout.fill(Blocks.MOSSY_STONE_BRICKS, x, 1, z, x, 1, z);
                layout.fill(Blocks.STONE_BRICK_WALL, x, 2, z, x, 2, z);
                layout.put(Blocks.LANTERN.defaultBlockState(), x, 3, z);
            }
        }
        for (int x : new int[]{6, 12}) {
            layout.put(Blocks.LANTERN.defaultBlockState()
                    .setValue(LanternBlock.HANGING, true), x, 6, 9);
        }
        layout.fill(Blocks.CHISELED_STONE_BRICKS, 8, 2, 12, 10, 2, 14);
        // The gold replaces the centre of the chiseled block and rises one above it; local (9, 2,
        // 13) is the altar centre that ShrinePiece.centerOf reports, and the chest two blocks
        // toward the gate at (9, 3, 11) is where ShrinePiece.postProcess looks for it, so moving
        // either means changing both.
        layout.fill(Blocks.GOLD_BLOCK, 9, 2, 13, 9, 3, 13);

        // Supply chest in front of the altar.
        layout.put(Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.NORTH), 9, 3, 11);

        // Small pond beside the hall.
        layout.fill(Blocks.MOSSY_COBBLESTONE, 1, 0, 12, 4, 0, 16);
        // The water leaves a one-block cobblestone rim, and the lily pad at (2, 1, 14) rests on
        // it.
        layout.fill(Blocks.WATER, 2, 0, 13, 3, 0, 15);
        layout.put(Blocks.LILY_PAD.defaultBlockState(), 2, 1, 14);

        // Small cherry tree.
        layout.fill(Blocks.CHERRY_LOG, 16, 1, 14, 16, 6, 14);
        // Leaves form diamonds around the trunk at x 16, z 14, clipped to this 5 by 5 loop: at y 6
        // a distance of up to 3 keeps 21 of 25 cells (the four corners are at distance 4), and at
        // y 7 a distance of up to 2 keeps 13. The y 6 layer also replaces the trunk's top log.
        for (int x = 14; x <= 18; x++) {
            for (int z = 12; z <= 16; z++) {
                if (Math.abs(x - 16) + Math.abs(z - 14) <= 3) {
                    layout.put(Blocks.CHERRY_LEAVES.defaultBlockState()
                            .setValue(LeavesBlock.PERSISTENT, true), x, 6, z);
                    if (Math.abs(x - 16) + Math.abs(z - 14) <= 2) {
                        layout.put(Blocks.CHERRY_LEAVES.defaultBlockState()
                                .setValue(LeavesBlock.PERSISTENT, true), x, 7, z);
                    }
                }
            }
        }

        // Each call builds a fresh map and returns a read-only view of it.
        return Collections.unmodifiableMap(layout.blocks);
    }
}
