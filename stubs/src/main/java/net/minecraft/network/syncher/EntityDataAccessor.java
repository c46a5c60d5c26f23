// Stand-in for Minecraft's EntityDataAccessor (not the real class): a synched data slot id and its serializer.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
    public int getId() {
        return id;
    }
}
