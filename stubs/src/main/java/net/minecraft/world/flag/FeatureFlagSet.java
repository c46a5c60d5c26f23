// Stand-in for Minecraft's FeatureFlagSet (not the real class): a set of enabled feature names.
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> flags) {
    public static FeatureFlagSet of(String... flags) {
        return new FeatureFlagSet(Set.of(flags));
    }
}
