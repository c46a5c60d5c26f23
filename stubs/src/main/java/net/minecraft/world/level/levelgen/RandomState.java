// Stand-in for Minecraft's RandomState (not the real class): the world seed for generation.
package net.minecraft.world.level.levelgen;

public class RandomState {
    private final long seed;

    public RandomState(long seed) {
        this.seed = seed;
    }

    public long seed() {
        return seed;
    }
}
