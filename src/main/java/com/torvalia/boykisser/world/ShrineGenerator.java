/*
 * Places a one-time shrine near the world spawn and spawns the mod's Boykisser entity on it,
 * recording both in the per-world BoykisserWorldData. tryGenerateShrine is the only public entry
 * point. It first looks for a flat plains spot on rings around spawn, then for any flat spot on
 * wider rings, and finally settles for spawn itself. placeShrine then levels the ground and builds
 * the structure and its stocked chest, after which spawnBoykisser puts the entity on the central
 * gold block.
 */
package com.torvalia.boykisser.world;

import com.torvalia.boykisser.BoykisserMod;
import com.torvalia.boykisser.entity.ModEntities;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ShrineGenerator {

    /**
     * A radius of 3 gives a 7x7 footprint.
     */
    private static final int SHRINE_RADIUS = 3;
    /**
     * Largest allowed spread between the highest and lowest heightmap values across the 7x7
     * footprint; heights 70 and 72 pass, 70 and 73 do not.
     */
    private static final int MAX_FLATNESS_DELTA = 2;

    /**
     * Does nothing once the world data reports a spawn, so repeated calls build at most one shrine
     * per saved world.
     */
    public static void tryGenerateShrine(ServerLevel level) {
        // The spawned check and the final setSpawned(true) sit inside one class-wide lock, so
        // concurrent callers in this JVM cannot both pass the check.
        synchronized (ShrineGenerator.class) {
            BoykisserWorldData data = BoykisserWorldData.get(level);
            if (data.hasSpawned()) return;

            BoykisserMod.LOGGER.info("Searching for shrine location...");

            BlockPos worldSpawn = level.getSharedSpawnPos();
            int spawnX = worldSpawn.getX();
            int spawnZ = worldSpawn.getZ();

            BlockPos shrinePos = findSuitableLocation(level, spawnX, spawnZ);
            // A null result means no plains sample had a flat, solid 7x7 footprint; the fallback
            // always returns a position, so shrinePos is non-null from here on.
            if (shrinePos == null) {
                shrinePos = findFallbackLocation(level, worldSpawn);
                BoykisserMod.LOGGER.warn("No plains surface found near spawn, using safe fallback shrine location");
            }

            // The shrine is built before the entity is spawned, because the entity is placed to
            // stand on the shrine's gold block.
            placeShrine(level, shrinePos);
            spawnBoykisser(level, shrinePos, data);
            data.setSpawnLocation(shrinePos);
            data.setSpawned(true);

            BoykisserMod.LOGGER.info("Shrine placed at {}", shrinePos);
            level.getServer().getPlayerList().broadcastSystemMessage(
                    Component.literal("\u00a75[Boykisser] \u00a77Something stirs near the world spawn..."), false);
        }
    }

    /**
     * Returns the first acceptable center found, scanning rings outward, or null if none of the
     * samples qualify.
     */
    private static BlockPos findSuitableLocation(ServerLevel level, int spawnX, int spawnZ) {
        // Radii 100, 115 … 250 give 11 rings; 18 angles per ring give 198 samples, each truncated
        // to whole block coordinates.
        for (int radius = 100; radius <= 250; radius += 15) {
            for (int angle = 0; angle < 360; angle += 20) {
                double rad = Math.toRadians(angle);
                int x = spawnX + (int)(radius * Math.cos(rad));
                int z = spawnZ + (int)(radius * Math.sin(rad));

                // Make sure the chunk is generated before sampling biome and height
                level.getChunk(x >> 4, z >> 4);

                // Only the biome at Y 64 of the sampled column is checked, not at the surface
                // height.
                Holder<Biome> biome = level.getBiome(new BlockPos(x, 64, z));
                if (!biome.is(Biomes.PLAINS)) {
                    continue;
                }

                BlockPos surfacePos = findStableSurfaceCenter(level, x, z);
                if (surfacePos != null) {
                    return surfacePos;
                }
            }
        }

        return null;
    }

    /**
     * Checks all 49 columns of the footprint and returns null at the first column that is too low
     * or lacks a solid top block.
     */
    private static BlockPos findStableSurfaceCenter(ServerLevel level, int centerX, int centerZ) {
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (int dx = -SHRINE_RADIUS; dx <= SHRINE_RADIUS; dx++) {
            for (int dz = -SHRINE_RADIUS; dz <= SHRINE_RADIUS; dz++) {
                int x = centerX + dx;
                int z = centerZ + dz;
                // This heightmap gives the first Y above the highest motion-blocking block,
                // ignoring leaves, so y - 1 is the column's top block.
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // A column within two blocks of the world bottom has no real surface to build on.
                if (y <= level.getMinBuildHeight() + 2) {
                    return null;
                }

                BlockPos below = new BlockPos(x, y - 1, z);
                if (!level.getBlockState(below).isSolid()) {
                    return null;
                }

                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
            }
        }

        // The flatness check runs only after every column has passed, since minY and maxY need all
        // 49 heights.
        if (maxY - minY > MAX_FLATNESS_DELTA) {
            return null;
        }

        // Using the highest column puts the platform layer at or above every column's surface;
        // prepareGround fills the lower columns up to meet it.
        return new BlockPos(centerX, maxY, centerZ);
    }

    /**
     * Like the plains search but without a biome check: radii 40 to 320 in steps of 20 (15 rings)
     * and 24 angles each, for 360 samples.
     */
    private static BlockPos findFallbackLocation(ServerLevel level, BlockPos worldSpawn) {
        int spawnX = worldSpawn.getX();
        int spawnZ = worldSpawn.getZ();

        for (int radius = 40; radius <= 320; radius += 20) {
            for (int angle = 0; angle < 360; angle += 15) {
                double rad = Math.toRadians(angle);
                int x = spawnX + (int)(radius * Math.cos(rad));
                int z = spawnZ + (int)(radius * Math.sin(rad));

                BlockPos pos = findStableSurfaceCenter(level, x, z);
                if (pos != null) {
                    return pos;
                }
            }
        }

        // Last resort is spawn itself, raised to at least eight blocks above the world bottom and
        // with no flatness check.
        int fallbackY = Math.max(worldSpawn.getY(), level.getMinBuildHeight() + 8);
        return new BlockPos(spawnX, fallbackY, spawnZ);
    }

    private static void placeShrine(ServerLevel level, BlockPos center) {
        // Load the surrounding chunks so the whole structure can be placed
        for (int cx = -1; cx <= 1; cx++) {
            for (int cz = -1; cz <= 1; cz++) {
                level.getChunk((center.getX() >> 4) + cx, (center.getZ() >> 4) + cz);
            }
        }

        // Ground preparation must come first: it clears the platform layer and the four layers
        // above it, which would wipe out anything placed before it.
        prepareGround(level, center);

        for (int dx = -SHRINE_RADIUS; dx <= SHRINE_RADIUS; dx++) {
            for (int dz = -SHRINE_RADIUS; dz <= SHRINE_RADIUS; dz++) {
                setBlock(level, center.offset(dx, -1, dz), Blocks.MOSSY_STONE_BRICKS.defaultBlockState());
            }
        }

        // Layer at center height: the outer ring (distance 3) is mossy bricks, the ring at
        // distance 2 is cracked bricks, and the inner 3x3 is slabs.
        for (int dx = -SHRINE_RADIUS; dx <= SHRINE_RADIUS; dx++) {
            for (int dz = -SHRINE_RADIUS; dz <= SHRINE_RADIUS; dz++) {
                BlockPos pos = center.offset(dx, 0, dz);
                boolean isBorder = Math.abs(dx) == SHRINE_RADIUS || Math.abs(dz) == SHRINE_RADIUS;
                if (isBorder) {
                    setBlock(level, pos, Blocks.MOSSY_STONE_BRICKS.defaultBlockState());
                } else if (Math.abs(dx) == 2 || Math.abs(dz) == 2) {
                    setBlock(level, pos, Blocks.CRACKED_STONE_BRICKS.defaultBlockState());
                } else {
                    setBlock(level, pos, Blocks.STONE_BRICK_SLAB.defaultBlockState());
                }
            }
        }

        // The corner pillars overwrite the cracked bricks at (±2, ±2) and rise two blocks, with a
        // lit single candle on top.
        for (int[] corner : new int[][]{{-2, -2}, {-2, 2}, {2, -2}, {2, 2}}) {
            setBlock(level, center.offset(corner[0], 0, corner[1]), Blocks.MOSSY_STONE_BRICKS.defaultBlockState());
            setBlock(level, center.offset(corner[0], 1, corner[1]), Blocks.MOSSY_STONE_BRICKS.defaultBlockState());
            setBlock(level, center.offset(corner[0], 2, corner[1]), Blocks.CANDLE.defaultBlockState()
                    .setValue(CandleBlock.LIT, true)
                    .setValue(CandleBlock.CANDLES, 1));
        }

        setBlock(level, center.offset(0, 0, 0), Blocks.GOLD_BLOCK.defaultBlockState());
        setBlock(level, center.offset(0, 1, 0), Blocks.GOLD_BLOCK.defaultBlockState());

        // The chest replaces the slab just north of the center block and faces south.
        BlockPos chestPos = center.offset(0, 0, -1);
        setBlock(level, chestPos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.SOUTH));
        fillShrineChest(level, chestPos);

        setBlock(level, center.offset(2, 1, 0), Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, Direction.WEST));
        setBlock(level, center.offset(-2, 1, 0), Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, Direction.EAST));
        setBlock(level, center.offset(0, 1, 2), Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, Direction.NORTH));
        setBlock(level, center.offset(0, 1, -2), Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, Direction.SOUTH));

        // Clears a 3x3 column three blocks high over the center, but keeps the gold block at Y+1
        // that the entity is spawned onto.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = 1; dy <= 3; dy++) {
                    BlockPos clearPos = center.offset(dx, dy, dz);
                    if (!level.getBlockState(clearPos).is(Blocks.GOLD_BLOCK)) {
                        setBlock(level, clearPos, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }
    }

    private static void fillShrineChest(ServerLevel level, BlockPos chestPos) {
        // If the block at chestPos has no block entity, the chest is left empty.
        ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(chestPos);
        // A block entity of another type would make the cast above throw before this null check is
        // reached.
        if (chest == null) return;

        chest.setItem(0, new ItemStack(ModItems.GUIDE_BOOK.get()));
        chest.setItem(1, new ItemStack(ModItems.SILLY_COMPASS.get()));
        chest.setItem(2, new ItemStack(Items.SWEET_BERRIES, 8));
        chest.setItem(3, new ItemStack(ModItems.SHOCK_COLLAR.get()));
        chest.setItem(4, new ItemStack(ModItems.SHOCK_REMOTE.get()));
        chest.setItem(5, new ItemStack(ModItems.AMULET_OF_BINDING.get()));
        chest.setItem(6, new ItemStack(ModItems.REVIVAL_CATALYST.get()));
    }

    /**
     * If the entity type cannot create an instance, nothing is spawned and no UUID is stored, yet
     * the caller still marks the shrine as spawned.
     */
    private static void spawnBoykisser(ServerLevel level, BlockPos shrinePos, BoykisserWorldData data) {
        BoykisserEntity cat = ModEntities.BOYKISSER.get().create(level);
        if (cat == null) return;
        double x = shrinePos.getX() + 0.5;
        // Two blocks above the platform layer is the top face of the upper gold block, and the
        // +0.5 offsets center the entity on that block.
        double y = shrinePos.getY() + 2;
        double z = shrinePos.getZ() + 0.5;
        cat.setPos(x, y, z);
        cat.setSpawnPoint(shrinePos);
        cat.prepareTrackedWorldSpawn();
        level.addFreshEntity(cat);
        // Storing the UUID lets other code find this particular entity again later.
        data.setBoykisserUUID(cat.getUUID());
        BoykisserMod.LOGGER.info("Boykisser spawned at {}", cat.blockPosition());
    }

    /**
     * Each footprint column is filled with dirt from its surface up to one block below the
     * platform, then cleared from the platform layer up through four more blocks.
     */
    private static void prepareGround(ServerLevel level, BlockPos center) {
        int topY = center.getY();
        int baseY = topY - 1;
        int minSupportY = level.getMinBuildHeight() + 1;

        for (int dx = -SHRINE_RADIUS; dx <= SHRINE_RADIUS; dx++) {
            for (int dz = -SHRINE_RADIUS; dz <= SHRINE_RADIUS; dz++) {
                BlockPos column = center.offset(dx, topY, dz);

                // Fill any gap below the platform with dirt, then clear the space above it
                int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column.getX(), column.getZ());
                // For a center at Y 72 and a column whose surface is 70, dirt goes at 70 and 71,
                // and placeShrine later overwrites 71 with the mossy floor.
                int fillStartY = Math.max(surfaceY, minSupportY);
                for (int y = fillStartY; y <= baseY; y++) {
                    setBlock(level, new BlockPos(column.getX(), y, column.getZ()), Blocks.DIRT.defaultBlockState());
                }

                // Clearing five layers removes plants, snow or terrain that would otherwise sit
                // inside the structure.
                for (int y = topY; y <= topY + 4; y++) {
                    setBlock(level, new BlockPos(column.getX(), y, column.getZ()), Blocks.AIR.defaultBlockState());
                }
            }
        }
    }

    private static void setBlock(ServerLevel level, BlockPos pos, BlockState state) {
        // Flag 3 combines a block update for neighbors with sending the change to clients.
        level.setBlock(pos, state, 3);
    }
}
