// Stand-in for NeoForge's ModList (not the real class): the mods the stand-in loader loaded.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<ModContainer> mods = new ArrayList<>();

    public static ModList get() {
        return INSTANCE;
    }

    public void add(ModContainer container) {
        mods.add(container);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(m -> m.getModId().equals(modId)).findFirst();
    }

    public boolean isLoaded(String modId) {
        return getModContainerById(modId).isPresent();
    }
}
