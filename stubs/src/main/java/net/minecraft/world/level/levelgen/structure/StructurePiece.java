// Stand-in for Minecraft's StructurePiece (not the real class): a boxed part of a structure placed chunk by chunk.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected final StructurePieceType type;
    protected BoundingBox boundingBox;
    private Direction orientation;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.boundingBox = boundingBox;
    }

    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, 0, new BoundingBox(tag.getInt("MinX"), tag.getInt("MinY"), tag.getInt("MinZ"),
                tag.getInt("MaxX"), tag.getInt("MaxY"), tag.getInt("MaxZ")));
    }

    public StructurePieceType getType() {
        return type;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    /**
     * Only the direction is stored here, whereas Minecraft also derives a mirror and rotation from
     * it and applies them to placed blocks.
     */
    public void setOrientation(Direction orientation) {
        this.orientation = orientation;
    }

    /**
     * With no orientation set, these still add the box minimum here, where Minecraft returns the
     * local coordinates unchanged.
     */
    protected int getWorldX(int x, int z) {
        if (orientation == Direction.WEST) {
            return boundingBox.maxX() - z;
        }
        return orientation == Direction.EAST ? boundingBox.minX() + z : boundingBox.minX() + x;
    }

    protected int getWorldY(int y) {
        return boundingBox.minY() + y;
    }

    protected int getWorldZ(int x, int z) {
        if (orientation == Direction.NORTH) {
            return boundingBox.maxZ() - z;
        }
        return orientation == Direction.WEST || orientation == Direction.EAST ? boundingBox.minZ() + x : boundingBox.minZ() + z;
    }

    protected BlockPos getWorldPos(int x, int y, int z) {
        return new BlockPos(getWorldX(x, z), getWorldY(y), getWorldZ(x, z));
    }

    protected void placeBlock(WorldGenLevel level, BlockState state, int x, int y, int z, BoundingBox box) {
        BlockPos pos = getWorldPos(x, y, z);
        if (box.isInside(pos)) {
            level.setBlock(pos, state, 2);
        }
    }

    protected void fillColumnDown(WorldGenLevel level, BlockState state, int x, int y, int z, BoundingBox box) {
        BlockPos pos = getWorldPos(x, y, z);
        if (!box.isInside(pos)) {
            return;
        }
        // Only air and water are overwritten here, whereas Minecraft also replaces other fluids
        // and a few plants.
        while (pos.getY() > level.getMinBuildHeight() + 1) {
            BlockState here = level.getBlockState(pos);
            if (!here.isAir() && !here.is(Blocks.WATER)) {
                return;
            }
            level.setBlock(pos, state, 2);
            pos = pos.below();
        }
    }

    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                     RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot);
}
