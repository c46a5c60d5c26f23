// Stand-in for Minecraft's StructureStart (not the real class): a generated structure and its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.world.level.ChunkPos;

public class StructureStart {
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.pieces = pieces;
    }

    public Structure getStructure() {
        return structure;
    }

    public List<StructurePiece> getPieces() {
        return pieces;
    }

    public boolean isValid() {
        return !pieces.isEmpty();
    }

    /**
     * The box is recomputed on every call here, so it follows pieces moved later, whereas
     * Minecraft computes it once and keeps it.
     */
    public BoundingBox getBoundingBox() {
        BoundingBox first = pieces.get(0).getBoundingBox();
        int[] b = {first.minX(), first.minY(), first.minZ(), first.maxX(), first.maxY(), first.maxZ()};
        for (StructurePiece piece : pieces) {
            BoundingBox p = piece.getBoundingBox();
            b[0] = Math.min(b[0], p.minX());
            b[1] = Math.min(b[1], p.minY());
            b[2] = Math.min(b[2], p.minZ());
            b[3] = Math.max(b[3], p.maxX());
            b[4] = Math.max(b[4], p.maxY());
            b[5] = Math.max(b[5], p.maxZ());
        }
        return new BoundingBox(b[0], b[1], b[2], b[3], b[4], b[5]);
    }
}
