// Stand-in for Minecraft's PlayerAdvancements (not the real class): which criteria a player has been awarded.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<ResourceLocation, Set<String>> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Only prints the award; Minecraft also saves the progress and, once the advancement is done,
     * grants its rewards and may announce it.
     */
    public boolean award(AdvancementHolder advancement, String criterion) {
        if (advancement == null || !advancement.criteria().contains(criterion)
                || !progress.computeIfAbsent(advancement.id(), k -> new LinkedHashSet<>()).add(criterion)) {
            return false;
        }
        System.out.println("[advancement] " + player.getName().getString() + ": " + advancement.id() + "/" + criterion);
        return true;
    }

    public boolean hasCriterion(ResourceLocation id, String criterion) {
        return progress.getOrDefault(id, Set.of()).contains(criterion);
    }

    public boolean isDone(ResourceLocation id) {
        AdvancementHolder holder = player.server == null ? null : player.server.getAdvancements().get(id);
        return holder != null && progress.getOrDefault(id, Set.of()).containsAll(holder.criteria());
    }
}
