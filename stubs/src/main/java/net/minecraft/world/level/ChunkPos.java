// Stand-in for Minecraft's ChunkPos (not the real class): a 16x16 column position.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public int getMinBlockX() {
        return x << 4;
    }

    public int getMinBlockZ() {
        return z << 4;
    }

    /**
     * Chunk 1 gives 24 here, while Minecraft adds 7, giving 23.
     */
    public int getMiddleBlockX() {
        return (x << 4) + 8;
    }

    public int getMiddleBlockZ() {
        return (z << 4) + 8;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkPos c && c.x == x && c.z == z;
    }

    @Override
    public int hashCode() {
        return x * 31 + z;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + z + "]";
    }
}
