// Stand-in for Minecraft's EntityDataSerializer (not the real class): marks the value type of a data slot.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default T copy(T value) {
        return value;
    }
}
