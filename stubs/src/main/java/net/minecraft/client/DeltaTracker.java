// Stand-in for Minecraft's DeltaTracker (not the real class): the partial tick of a frame.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    DeltaTracker ONE = paused -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
