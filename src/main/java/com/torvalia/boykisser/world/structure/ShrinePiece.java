/*
 * Places the shrine as a single piece. Its 19 by 14 by 19 box faces south, which leaves local
 * coordinates and block states unrotated. postProcess levels the box to the ground, clears it,
 * writes the ShrineLayout map and stocks the chest, writing only inside the chunk box it is given.
 * The static helpers turn a box into the altar, chest and spawn positions.
 */
package com.torvalia.boykisser.world.structure;

import com.torvalia.boykisser.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.ScatteredFeaturePiece;

/** Single structure piece that places the fixed shrine layout and fills its chest. */
public class ShrinePiece extends ScatteredFeaturePiece {
    public static final int SIZE = 19;
    public static final int HEIGHT = 14;
    public static final int CENTER = SIZE / 2;
    public static final int FLOOR_Y = 2;
    public static final int ALTAR_Z = 13;

    public ShrinePiece(RandomSource random, int minX, int minZ) {
        // The box starts at y 64 with no ground height recorded, so the first postProcess samples
        // the terrain and moves it.
        super(ModStructures.SHRINE_PIECE.get(), minX, 64, minZ, SIZE, HEIGHT, SIZE, Direction.SOUTH);
    }

    public ShrinePiece(int minX, int groundY, int minZ) {
        super(ModStructures.SHRINE_PIECE.get(), minX, groundY - 1, minZ, SIZE, HEIGHT, SIZE, Direction.SOUTH);
        // With the ground height already set, postProcess skips sampling and keeps the box one
        // below groundY.
        this.heightPosition = groundY;
    }

    public ShrinePiece(CompoundTag tag) {
        super(ModStructures.SHRINE_PIECE.get(), tag);
    }

    public static BlockPos centerOf(BoundingBox box) {
        if (box.getXSpan() < SIZE) {
            return new BlockPos((box.minX() + box.maxX()) / 2, box.minY() + 1,
                    (box.minZ() + box.maxZ()) / 2);
        }
        // For a box with minimum (160, 63, -48) this gives (169, 65, -35); chestOf then gives
        // (169, 66, -37) and catSpawnOf (169, 67, -35), just above the gold altar.
        return new BlockPos(box.minX() + CENTER, box.minY() + FLOOR_Y, box.minZ() + ALTAR_Z);
    }

    /** Position of the supply chest relative to the altar center. */
    public static BlockPos chestOf(BlockPos center) {
        return center.offset(0, 1, -2);
    }

    public static BlockPos catSpawnOf(BlockPos center) {
        return center.offset(0, 2, 0);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager,
                            ChunkGenerator generator, RandomSource random,
                            BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        // Returns when no ground height can be found here; otherwise the box base moves to one
        // below the averaged surface, so local y 0 replaces the surface layer.
        if (!updateAverageGroundHeight(level, box, -1)) return;
        if (getBoundingBox().getXSpan() < SIZE) return;

        for (int x = 0; x < SIZE; x++) {
            for (int z = 0; z < SIZE; z++) {
                // Stone bricks fill down through air and liquid below each footprint cell, so the
                // foundation does not float.
                fillColumnDown(level, Blocks.STONE_BRICKS.defaultBlockState(), x, -1, z, box);
                for (int y = 0; y < HEIGHT; y++) {
                    // Clearing comes before the layout, so the layout's blocks are not erased.
                    placeBlock(level, Blocks.AIR.defaultBlockState(), x, y, z, box);
                }
            }
        }

        ShrineLayout.create().forEach((local, state) -> placeBlock(
                level, state, local.getX(), local.getY(), local.getZ(), box));

        BlockPos chestPos = getWorldPos(CENTER, FLOOR_Y + 1, ALTAR_Z - 2);
        // Only the chunk that holds the chest fills it, and only while it is empty, so repeated
        // passes keep its contents.
        if (box.isInside(chestPos)
                && level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest
                && chest.isEmpty()) {
            chest.setItem(0, new ItemStack(ModItems.GUIDE_BOOK.get()));
            chest.setItem(1, new ItemStack(ModItems.SILLY_COMPASS.get()));
            chest.setItem(2, new ItemStack(Items.SWEET_BERRIES, 8));
            chest.setItem(3, new ItemStack(ModItems.SHOCK_COLLAR.get()));
            chest.setItem(4, new ItemStack(ModItems.SHOCK_REMOTE.get()));
            chest.setItem(7, new ItemStack(Items.COOKIE, 8));
            chest.setItem(8, new ItemStack(Items.LEAD, 2));
        }
    }
}
