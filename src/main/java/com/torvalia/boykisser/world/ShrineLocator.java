/*
 * Sets up the world's one shrine and cat the first time `placePrimaryShrine` runs, skipping the
 * work once the saved data says the cat has spawned. It first looks for a generated shrine
 * structure near world spawn. If none is found, it searches rings around spawn for a flat, dry,
 * solid 19×19 patch and builds a shrine piece there. With the shrine's centre known, it seeds the
 * chest, spawns a persistent cat, and records the position and spawned flag. Chunks around the
 * centre are loaded before the chest and cat are placed, so block-entity lookups and entity
 * placement hit loaded terrain.
 */
package com.torvalia.boykisser.world;

import com.torvalia.boykisser.BoykisserMod;
import com.torvalia.boykisser.analytics.Analytics;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.ModEntities;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.world.structure.ModStructures;
import com.torvalia.boykisser.world.structure.ShrinePiece;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.neoforge.event.EventHooks;

/** Finds or creates the primary shrine site. */
public final class ShrineLocator {
    private static final int SEARCH_RADIUS_CHUNKS = 64;

    private ShrineLocator() {
    }

    /** Searches for a generated shrine near spawn first and builds one only when none is found. */
    public static void placePrimaryShrine(ServerLevel level) {
        // The chest, cat and position are all written before `setSpawned(true)`. The flag is
        // checked here, so a second call after a successful run does nothing.
        BoykisserWorldData data = BoykisserWorldData.get(level);
        if (data.hasSpawned()) {
            return;
        }

        BlockPos spawn = findGeneratedShrine(level);
        if (spawn == null) {
            spawn = buildFallbackShrine(level);
            BoykisserMod.LOGGER.warn("No generated shrine near spawn, built one at {}", spawn);
        } else {
            BoykisserMod.LOGGER.info("Using generated shrine at {}", spawn);
        }
        seedPrimaryChest(level, spawn);
        spawnCat(level, spawn, data);
        data.setSpawnLocation(spawn);
        data.setSpawned(true);
        Analytics.count("shrine_placed");

        if (BoykisserConfig.get(BoykisserConfig.SHRINE_ANNOUNCE)) {
            level.getServer().getPlayerList().broadcastSystemMessage(
                    Component.translatable("boykisser.shrine.announce"), false);
        }
    }

    private static BlockPos findGeneratedShrine(ServerLevel level) {
        BlockPos origin = level.getSharedSpawnPos();
        // The search is limited to 64 chunks around world spawn. The false argument makes it also
        // consider chunks that were already generated.
        BlockPos found = level.findNearestMapStructure(
                ModStructures.SHRINE_TAG, origin, SEARCH_RADIUS_CHUNKS, false);
        if (found == null) {
            return null;
        }
        // Loading the found chunk makes its structure starts available to the lookup below.
        level.getChunk(found.getX() >> 4, found.getZ() >> 4);

        StructureStart start = null;
        for (StructureStart candidate : level.structureManager().startsForStructure(
                new ChunkPos(found), structure -> structure.type() == ModStructures.SHRINE_TYPE.get())) {
            // If several valid starts match, the last one in iteration order is kept.
            if (candidate.isValid() && !candidate.getPieces().isEmpty()) {
                start = candidate;
            }
        }
        if (start == null) {
            return null;
        }

        BoundingBox box = start.getPieces().get(0).getBoundingBox();
        BlockPos centre = ShrinePiece.centerOf(box);
        // Loads the 3×3 chunks around the centre so the chest and cat perch near a chunk edge are
        // loaded.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.getChunk((centre.getX() >> 4) + dx, (centre.getZ() >> 4) + dz);
            }
        }
        return centre;
    }

    private static BlockPos buildFallbackShrine(ServerLevel level) {
        BlockPos spawn = level.getSharedSpawnPos();
        BlockPos stable = null;
        // The search tries rings 3 to 20 (radius 48 to 320 blocks) at 24 angles each, stopping at
        // the first stable site. For example, ring 3 at 90° gives x = spawn.x + 0 and z = spawn.z
        // + 48.
        for (int ring = 3; ring <= 20 && stable == null; ring++) {
            int radius = ring * 16;
            for (int angle = 0; angle < 360 && stable == null; angle += 15) {
                double radians = Math.toRadians(angle);
                int x = spawn.getX() + (int) (radius * Math.cos(radians));
                int z = spawn.getZ() + (int) (radius * Math.sin(radians));
                stable = stableSurface(level, x, z);
            }
        }
        // If no candidate qualifies, it falls back to the spawn column, raising Y to at least 8
        // above the build floor.
        if (stable == null) {
            stable = new BlockPos(spawn.getX(), Math.max(spawn.getY(), level.getMinBuildHeight() + 8),
                    spawn.getZ());
        }

        // Offsetting the piece by 9 in X and Z lines it up with the same 9-block half-width that
        // `stableSurface` checks around the chosen column.
        ShrinePiece piece = new ShrinePiece(stable.getX() - 9, stable.getY(), stable.getZ() - 9);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.getChunk((stable.getX() >> 4) + dx, (stable.getZ() >> 4) + dz);
            }
        }
        // An infinite bounding box lets `postProcess` place the whole piece at once instead of
        // clipping it to one chunk.
        piece.postProcess(level, level.structureManager(), level.getChunkSource().getGenerator(),
                level.random, BoundingBox.infinite(), new ChunkPos(stable), stable);
        return ShrinePiece.centerOf(piece.getBoundingBox());
    }

    private static BlockPos stableSurface(ServerLevel level, int originX, int originZ) {
        level.getChunk(originX >> 4, originZ >> 4);
        // The heightmap gives the first free Y above the top block, so `y - 1` is the surface
        // block tested for solidity.
        int lowest = Integer.MAX_VALUE;
        int highest = Integer.MIN_VALUE;
        for (int dx = -9; dx <= 9; dx++) {
            for (int dz = -9; dz <= 9; dz++) {
                int x = originX + dx;
                int z = originZ + dz;
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // Any one of the 361 columns at or below sea level, near the build floor, or on a
                // non-solid top block rejects the whole site.
                if (y <= level.getMinBuildHeight() + 2 || y <= level.getSeaLevel()) {
                    return null;
                }
                if (!level.getBlockState(new BlockPos(x, y - 1, z)).isSolid()) {
                    return null;
                }
                lowest = Math.min(lowest, y);
                highest = Math.max(highest, y);
            }
        }
        // The surface heights may vary by at most 2; for example, heights 70 to 72 are accepted at
        // Y 72, while 70 to 73 are rejected.
        return highest - lowest > 2 ? null : new BlockPos(originX, highest, originZ);
    }

    private static void seedPrimaryChest(ServerLevel level, BlockPos spawn) {
        BlockEntity blockEntity = level.getBlockEntity(ShrinePiece.chestOf(spawn));
        // If the expected chest position holds no chest, one block north of the centre is tried
        // instead; with neither, nothing is seeded.
        if (!(blockEntity instanceof ChestBlockEntity)) {
            blockEntity = level.getBlockEntity(spawn.offset(0, 0, -1));
        }
        if (!(blockEntity instanceof ChestBlockEntity chest)) {
            return;
        }

        boolean alreadySeeded = false;
        // Scanning every slot for an existing amulet keeps repeat calls from adding a second set
        // of items.
        for (int i = 0; i < chest.getContainerSize(); i++) {
            if (chest.getItem(i).is(ModItems.AMULET_OF_BINDING.get())) {
                alreadySeeded = true;
            }
        }
        if (!alreadySeeded) {
            // Slots 5 and 6 are overwritten directly, replacing whatever loot was already there.
            chest.setItem(5, new ItemStack(ModItems.AMULET_OF_BINDING.get()));
            chest.setItem(6, new ItemStack(ModItems.REVIVAL_CATALYST.get()));
        }
    }

    private static void spawnCat(ServerLevel level, BlockPos spawn, BoykisserWorldData data) {
        BoykisserEntity cat = ModEntities.BOYKISSER.get().create(level);
        // `create` may return null, in which case no cat exists and no UUID is recorded.
        if (cat == null) {
            return;
        }
        BlockPos perch = ShrinePiece.catSpawnOf(spawn);
        // Adding 0.5 centres the cat on the perch block, and it gets a random yaw.
        cat.moveTo(perch.getX() + 0.5, perch.getY(), perch.getZ() + 0.5,
                level.random.nextFloat() * 360.0F, 0.0F);
        cat.setSpawnPoint(spawn);
        // Marking the cat persistent stops it from despawning, so the UUID stored below stays
        // valid for `findTrackedCat`.
        cat.setPersistenceRequired();
        cat.prepareTrackedWorldSpawn();
        EventHooks.finalizeMobSpawn(cat, level, level.getCurrentDifficultyAt(perch),
                MobSpawnType.STRUCTURE, null);
        level.addFreshEntity(cat);

        // The UUID is stored only after the entity is added, which lets the saved data find this
        // exact cat later.
        data.setBoykisserUUID(cat.getUUID());
        BoykisserMod.LOGGER.info("Silly Cat spawned at {}", cat.blockPosition());
    }
}
