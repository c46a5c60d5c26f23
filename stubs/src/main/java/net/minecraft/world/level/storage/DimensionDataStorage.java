// Stand-in for Minecraft's DimensionDataStorage (not the real class): saved data kept in memory by name.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, SavedData.Factory<?>> factories = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        factories.putIfAbsent(name, factory);
        // Only builds a fresh value; unlike Minecraft, nothing is read from a saved data file.
        return (T) cache.computeIfAbsent(name, n -> factory.constructor().get());
    }
}
