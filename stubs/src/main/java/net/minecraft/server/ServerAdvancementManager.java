// Stand-in for Minecraft's ServerAdvancementManager (not the real class): advancements read from data/*/advancement.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    /**
     * Loads advancements once here and keeps only their criterion names; Minecraft reloads them
     * with every data pack reload.
     */
    public ServerAdvancementManager() {
        MinecraftServer.listJson("advancement").forEach((id, json) -> {
            List<String> criteria = new ArrayList<>(json.has("criteria") ? json.getAsJsonObject("criteria").keySet() : List.of());
            advancements.put(id, new AdvancementHolder(id, List.copyOf(criteria)));
        });
    }

    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }
}
