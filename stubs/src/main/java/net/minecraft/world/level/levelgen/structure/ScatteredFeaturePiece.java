// Stand-in for Minecraft's ScatteredFeaturePiece (not the real class): a single piece that settles on the ground.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class ScatteredFeaturePiece extends StructurePiece {
    protected final int width;
    protected final int height;
    protected final int depth;
    protected int heightPosition = -1;

    protected ScatteredFeaturePiece(StructurePieceType type, int x, int y, int z, int width, int height, int depth,
                                    Direction orientation) {
        super(type, 0, orientation == Direction.EAST || orientation == Direction.WEST
                ? new BoundingBox(x, y, z, x + depth - 1, y + height - 1, z + width - 1)
                : new BoundingBox(x, y, z, x + width - 1, y + height - 1, z + depth - 1));
        this.width = width;
        this.height = height;
        this.depth = depth;
        setOrientation(orientation);
    }

    protected ScatteredFeaturePiece(StructurePieceType type, CompoundTag tag) {
        super(type, tag);
        width = tag.getInt("Width");
        height = tag.getInt("Height");
        depth = tag.getInt("Depth");
        heightPosition = tag.contains("HPos") ? tag.getInt("HPos") : -1;
    }

    protected boolean updateAverageGroundHeight(LevelAccessor level, BoundingBox box, int offset) {
        if (heightPosition >= 0) {
            return true;
        }
        long sum = 0;
        int count = 0;
        for (int z = boundingBox.minZ(); z <= boundingBox.maxZ(); z++) {
            for (int x = boundingBox.minX(); x <= boundingBox.maxX(); x++) {
                if (box.isInside(x, 64, z)) {
                    sum += Math.max(level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), level.getMinBuildHeight());
                    count++;
                }
            }
        }
        if (count == 0) {
            return false;
        }
        heightPosition = (int) (sum / count);
        boundingBox.move(0, heightPosition - boundingBox.minY() + offset, 0);
        return true;
    }
}
