package com.torvalia.boykisser.util;

import com.torvalia.boykisser.BoykisserMod;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * Asynchronous update check against Modrinth. {@link #start} runs a single lookup in the
 * background; {@link #newerVersion} returns the cached result. Failures are logged at debug level
 * and otherwise ignored.
 */
public final class UpdateChecker {
  public static final String PAGE = "https://modrinth.com/mod/boykisser/version";
  private static final String API = System.getProperty("boykisser.updateApi", "https://api.modrinth.com/v2/project/boykisser/version");

  private static final AtomicReference<String> NEWER = new AtomicReference<>();
  /**
   * Guarded by the synchronized start method; read and written only there.
   */
  private static boolean started;

  private UpdateChecker() {}

  /** Version of the running build, from the loaded mod container metadata. */
  public static String currentVersion() {
    // The mod list can be unavailable, for example very early in loading, so fall back to 0.0.0.
    try {
      return ModList.get()
          .getModContainerById("boykisser")
          .map(c -> c.getModInfo().getVersion().toString())
          .orElse("0.0.0");
    } catch (RuntimeException e) {
      return "0.0.0"; // mod list unavailable
    }
  }

  /** Start the single lookup for this game session; later calls do nothing. */
  public static synchronized void start(String minecraftVersion) {
    if (started) {
      return;
    }
    // Set before the request is sent, so a failed lookup is not retried within the same session.
    started = true;

    // Limit to NeoForge builds for the given game version.
    String query =
        "?loaders="
            + encode("[\"neoforge\"]")
            + "&game_versions="
            + encode("[\"" + minecraftVersion + "\"]");
    HttpRequest request =
        HttpRequest.newBuilder(URI.create(API + query))
            .timeout(Duration.ofSeconds(10))
            .header("User-Agent", "examplestudio/boykisser/" + currentVersion())
            .GET()
            .build();

    CompletableFuture.supplyAsync(
            () -> {
              try {
                HttpResponse<String> response =
                    HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
                // Any non-200 reply is treated like "no newer version" and left unlogged.
                if (response.statusCode() != 200) {
                  return null;
                }
                return newest(response.body());
              } catch (Exception e) {
                BoykisserMod.LOGGER.debug("Update check failed: {}", e.toString());
                return null;
              }
            })
        .thenAccept(
            remote -> {
              if (remote == null) {
                return;
              }
              var current = new DefaultArtifactVersion(currentVersion());
              // Only a strictly higher remote version by Maven ordering is cached; equal or older
              // results leave NEWER null.
              if (new DefaultArtifactVersion(remote).compareTo(current) > 0) {
                NEWER.set(remote);
                BoykisserMod.LOGGER.info(
                    "Boykisser {} is available (running {})", remote, current);
              }
            });
  }

  /** The highest {@code version_number} of the Modrinth response by Maven version ordering. */
  static String newest(String json) {
    // Throws on malformed JSON; start() catches that inside its async block and logs it at debug
    // level.
    JsonElement root = JsonParser.parseString(json);
    if (!root.isJsonArray()) {
      return null;
    }
    DefaultArtifactVersion best = null;
    for (JsonElement element : root.getAsJsonArray()) {
      // Entries that are not objects or lack version_number are skipped rather than failing the
      // whole result.
      if (element.isJsonObject() && element.getAsJsonObject().has("version_number")) {
        var candidate = new DefaultArtifactVersion(
            element.getAsJsonObject().get("version_number").getAsString());
        if (best == null || candidate.compareTo(best) > 0) {
          best = candidate;
        }
      }
    }
    // Returns null for an empty array or when no entry carried a version number.
    return best == null ? null : best.toString();
  }

  /** The cached result — non-null once the check completed and found a newer build. */
  public static String newerVersion() {
    // Null until the background lookup finishes, and forever if it failed or found nothing newer.
    return NEWER.get();
  }

  /** Update notice with a clickable link to the versions page. */
  public static Component message(String newer) {
    // The first argument is the newer version and the second the running one, matching the order
    // in the translation string.
    return Component.translatable("boykisser.update.available", newer, currentVersion())
        .withStyle(ChatFormatting.YELLOW)
        .append(
            Component.translatable("boykisser.update.link")
                .withStyle(
                    style ->
                        style
                            .withColor(ChatFormatting.AQUA)
                            .withUnderlined(true)
                            .withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, PAGE))));
  }

  private static String encode(String value) {
    return URLEncoder.encode(value, StandardCharsets.UTF_8);
  }
}
