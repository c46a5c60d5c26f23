/*
 * Grants custom advancements to a server player by id, looking each one up under the boykisser
 * namespace and awarding a fixed criterion name. Four of the ids also award one criterion of the
 * it_was_always_watching advancement, so that meta advancement gains progress as those four are
 * earned.
 */
package com.torvalia.boykisser.util;

import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class BoykisserAdvancements {
  /** Criterion awarded per advancement id; ids not listed use {@code "trigger"}. */
  private static final Map<String, String> CRITERIA =
      Map.ofEntries(
          Map.entry("soul_bound", "tamed_boykisser"),
          Map.entry("give_it_back", "trigger"),
          Map.entry("weird_little_guy", "trigger"),
          Map.entry("pickpocketed", "trigger"),
          Map.entry("certified_vibes", "trigger"),
          Map.entry("photogenic_creature", "trigger"),
          Map.entry("why_are_you_behind_me", "trigger"),
          Map.entry("you_monster", "trigger"),
          Map.entry("heartbreak", "trigger"),
          Map.entry("night_watcher", "trigger"));

  /**
   * Maps four ids to the criterion they grant on the meta advancement; ids that are not keys here
   * award nothing extra. For example, photogenic_creature grants photogenic.
   */
  private static final Map<String, String> META_CRITERIA =
      Map.of(
          "pickpocketed", "pickpocketed",
          "certified_vibes", "certified_vibes",
          "photogenic_creature", "photogenic",
          "why_are_you_behind_me", "behind_me");

  private BoykisserAdvancements() {
  }

  /** Award the given custom advancement, plus its meta criterion if it has one. */
  public static void award(ServerPlayer player, String id) {
    // Without a server there is no advancement registry to look up, so the call does nothing.
    if (player.server == null) {
      return;
    }

    AdvancementHolder advancement =
        player
            .server
            .getAdvancements()
            .get(ResourceLocation.fromNamespaceAndPath("boykisser", id));
    // An id with no loaded advancement is ignored without error, and its meta criterion is skipped
    // as well.
    if (advancement == null) {
      return;
    }
    // For example, soul_bound awards tamed_boykisser, while heartbreak or any unlisted id awards
    // trigger.
    String criterion = CRITERIA.getOrDefault(id, "trigger");
    player.getAdvancements().award(advancement, criterion);
    // This runs after the main award and looks only at the id, so it is not affected by whether
    // the main award changed any progress.
    awardMetaCriterion(player, id);
  }

  /** Awards the matching criterion of the {@code it_was_always_watching} meta advancement. */
  private static void awardMetaCriterion(ServerPlayer player, String id) {
    String criterion = META_CRITERIA.get(id);
    // Ids outside META_CRITERIA, such as heartbreak, stop here.
    if (criterion == null || player.server == null) {
      return;
    }
    AdvancementHolder meta =
        player
            .server
            .getAdvancements()
            .get(
                ResourceLocation.fromNamespaceAndPath(
                    "boykisser", "it_was_always_watching"));
    // If the meta advancement is not loaded, it is skipped, and the main award already granted
    // still stands.
    if (meta != null) {
      player.getAdvancements().award(meta, criterion);
    }
  }
}
