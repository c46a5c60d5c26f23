// Stand-in for Minecraft's AdvancementHolder (not the real class): an advancement id and its criteria names.
package net.minecraft.advancements;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds criteria names directly, unlike Minecraft, whose holder wraps an Advancement value.
 */
public record AdvancementHolder(ResourceLocation id, List<String> criteria) {
}
