// Stand-in for Minecraft's HolderLookup (not the real class): marker for registry lookups.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
