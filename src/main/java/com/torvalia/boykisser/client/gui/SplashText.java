/*
 * Picks a random non-blank line from the mod's splashes text resource on each call to next,
 * falling back to a fixed string.
 */
package com.torvalia.boykisser.client.gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public final class SplashText {
    private SplashText() {}

    public static String next() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("boykisser", "texts/splashes.txt");
        try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(id)) {
            List<String> lines = reader.lines().filter(line -> !line.isBlank()).toList();
            // An empty or all-blank file, like a read failure, returns the fallback instead of
            // indexing an empty list.
            return lines.isEmpty() ? "Boykisser" : lines.get(ThreadLocalRandom.current().nextInt(lines.size()));
        } catch (IOException ignored) { return "Boykisser"; }
    }
}
