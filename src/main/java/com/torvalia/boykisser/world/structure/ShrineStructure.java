/*
 * Decides where a shrine may start by sampling terrain across the footprint anchored at each
 * chunk's minimum corner; only flat land at or above sea level gets a ShrinePiece. The codec
 * carries nothing beyond the standard structure settings.
 */
package com.torvalia.boykisser.world.structure;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class ShrineStructure extends Structure {
    public static final MapCodec<ShrineStructure> CODEC = simpleCodec(ShrineStructure::new);
    private static final int MAX_SLOPE = 3;

    public ShrineStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        int minX = chunkPos.getMinBlockX();
        int minZ = chunkPos.getMinBlockZ();
        // The footprint runs 19 blocks from the chunk's minimum corner, into neighbouring chunks.
        int maxX = minX + ShrinePiece.SIZE - 1;
        int maxZ = minZ + ShrinePiece.SIZE - 1;

        int lowest = Integer.MAX_VALUE;
        int highest = Integer.MIN_VALUE;

        // Samples a 3 by 3 grid of corners and midpoints; for chunk (10, -3) that is x 160, 169,
        // 178 and z -48, -39, -30.
        for (int x : new int[]{minX, maxX, (minX + maxX) / 2}) {
            for (int z : new int[]{minZ, maxZ, (minZ + maxZ) / 2}) {
                int y = context.chunkGenerator().getFirstOccupiedHeight(
                        x, z, Heightmap.Types.WORLD_SURFACE_WG,
                        context.heightAccessor(), context.randomState());
                lowest = Math.min(lowest, y);
                highest = Math.max(highest, y);
            }
        }

        // Samples of 70 and 74 differ by 4, more than MAX_SLOPE allows, so that site is rejected.
        if (lowest < context.chunkGenerator().getSeaLevel() || highest - lowest > MAX_SLOPE) {
            return Optional.empty();
        }

        // The stub's position comes from the chunk centre, while the piece keeps its box at y 64
        // until postProcess levels it.
        return onTopOfChunkCenter(context, Heightmap.Types.WORLD_SURFACE_WG,
                builder -> builder.addPiece(new ShrinePiece(context.random(), minX, minZ)));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.SHRINE_TYPE.get();
    }
}
