/*
 * Exposes a fixed subset of the server config as a string-keyed table, so callers can list, read
 * and change settings as text. Each Entry pairs a key with a spec handle, a kind and bounds. read
 * goes through BoykisserConfig.get, and write parses and checks raw text before setting the value.
 * apply and applyPreset find entries by case-insensitive key, write them, and then save
 * SERVER_SPEC; write itself does not call save.
 */
package com.torvalia.boykisser.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The admin-facing server settings: one table used for reading and writing them. */
public final class ServerSettings {

    /**
     * Selects which parser and check write uses for an entry.
     */
    public enum Kind { BOOL, INT, DOUBLE, STRING }

    /**
     * min and max are only consulted for INT and DOUBLE; BOOL entries carry 0 and 1 and the STRING
     * entry 0 and 0, and write ignores both.
     */
    public record Entry(String key, Kind kind, double min, double max,
                        ModConfigSpec.ConfigValue<?> value) {
        public String read() {
            // String.valueOf gives text such as "20.0" for a double and "true" for a boolean.
            return String.valueOf(BoykisserConfig.get(value));
        }

        public String translationKey() {
            // Built from the table key, for example config.boykisser.maxHealth.
            return "config.boykisser." + key;
        }

        /** @return true when the raw text was valid and has been applied. */
        @SuppressWarnings("unchecked")
        public boolean write(String raw) {
            try {
                // value is ConfigValue<?>, so set needs a raw cast; kind must match the handle's
                // real type, or an INT entry on a DoubleValue would store an Integer.
                switch (kind) {
                    case BOOL -> {
                        // Only the literals true and false pass, in any letter case; raw is not
                        // trimmed here, so " true" is rejected, unlike the numeric cases.
                        if (!raw.equalsIgnoreCase("true") && !raw.equalsIgnoreCase("false")) return false;
                        ((ModConfigSpec.ConfigValue) value).set(Boolean.parseBoolean(raw));
                    }
                    case INT -> {
                        // For example, "300" on teleportDistance parses but exceeds 256, so write
                        // returns false before calling set; non-numeric text throws
                        // NumberFormatException, which is caught below.
                        int v = Integer.parseInt(raw.trim());
                        if (v < min || v > max) return false;
                        ((ModConfigSpec.ConfigValue) value).set(v);
                    }
                    case DOUBLE -> {
                        double v = Double.parseDouble(raw.trim());
                        // parseDouble accepts NaN and Infinity; NaN fails both the < and >
                        // comparisons and would pass the range check without isFinite.
                        if (!Double.isFinite(v) || v < min || v > max) return false;
                        ((ModConfigSpec.ConfigValue) value).set(v);
                    }
                    case STRING -> {
                        // The 512 limit is checked on the untrimmed text, so surrounding spaces
                        // count toward it.
                        if (raw.length() > 512) return false;
                        // Matches the table key, not the spec name "endpoint"; the trimmed text is
                        // both validated and stored.
                        if (key.equals("analyticsEndpoint") && !BoykisserConfig.isValidEndpoint(raw.trim())) return false;
                        ((ModConfigSpec.ConfigValue) value).set(raw.trim());
                    }
                }
            } catch (NumberFormatException e) {
                return false;
            }
            return true;
        }
    }

    /**
     * Keys mostly equal the spec names, except analyticsEnabled and analyticsEndpoint, which are
     * "enabled" and "endpoint" in the spec; the bounds mirror the spec ranges.
     */
    public static final List<Entry> ENTRIES = List.of(
            new Entry("maxHealth", Kind.DOUBLE, 1, 1024, BoykisserConfig.CAT_MAX_HEALTH),
            new Entry("stealingEnabled", Kind.BOOL, 0, 1, BoykisserConfig.STEALING_ENABLED),
            new Entry("dailyEventsEnabled", Kind.BOOL, 0, 1, BoykisserConfig.DAILY_EVENTS_ENABLED),
            new Entry("inventoryEnabled", Kind.BOOL, 0, 1, BoykisserConfig.CAT_INVENTORY_ENABLED),
            new Entry("sharedHealth", Kind.BOOL, 0, 1, BoykisserConfig.SHARED_HEALTH_ENABLED),
            new Entry("sharedHealthRatio", Kind.DOUBLE, 0, 1, BoykisserConfig.SHARED_HEALTH_RATIO),
            new Entry("ownerDiesWithCat", Kind.BOOL, 0, 1, BoykisserConfig.OWNER_DIES_WITH_CAT),
            new Entry("teleportToOwner", Kind.BOOL, 0, 1, BoykisserConfig.TELEPORT_TO_OWNER),
            new Entry("teleportDistance", Kind.INT, 8, 256, BoykisserConfig.TELEPORT_DISTANCE),
            new Entry("damageEnabled", Kind.BOOL, 0, 1, BoykisserConfig.SHOCK_DAMAGE_ENABLED),
            new Entry("maxIntensity", Kind.INT, 1, 100, BoykisserConfig.SHOCK_MAX_INTENSITY),
            new Entry("maxDuration", Kind.INT, 1, 15, BoykisserConfig.SHOCK_MAX_DURATION),
            new Entry("pishockEnabled", Kind.BOOL, 0, 1, BoykisserConfig.PISHOCK_ENABLED),
            new Entry("remoteRange", Kind.INT, 8, 512, BoykisserConfig.REMOTE_RANGE),
            new Entry("playerLeashes", Kind.BOOL, 0, 1, BoykisserConfig.PLAYER_LEASHES),
            new Entry("announceShrine", Kind.BOOL, 0, 1, BoykisserConfig.SHRINE_ANNOUNCE),
            new Entry("protectShrine", Kind.BOOL, 0, 1, BoykisserConfig.PROTECT_SHRINE),
            new Entry("protectCompanion", Kind.BOOL, 0, 1, BoykisserConfig.PROTECT_COMPANION),
            new Entry("starterGuide", Kind.BOOL, 0, 1, BoykisserConfig.STARTER_GUIDE),
            new Entry("alphaJoinMessage", Kind.BOOL, 0, 1, BoykisserConfig.ALPHA_MESSAGE),
            new Entry("updateChecker", Kind.BOOL, 0, 1, BoykisserConfig.UPDATE_CHECKER),
            new Entry("analyticsEnabled", Kind.BOOL, 0, 1, BoykisserConfig.ANALYTICS_ENABLED),
            new Entry("analyticsEndpoint", Kind.STRING, 0, 0, BoykisserConfig.ANALYTICS_ENDPOINT));

    private ServerSettings() {
    }

    public static Entry find(String key) {
        // Case-insensitive linear scan, so "MAXHEALTH" finds maxHealth; an unknown key returns
        // null.
        String wanted = key.toLowerCase(Locale.ROOT);
        for (Entry entry : ENTRIES) {
            if (entry.key().toLowerCase(Locale.ROOT).equals(wanted)) {
                return entry;
            }
        }
        return null;
    }

    public static Map<String, String> snapshot() {
        // LinkedHashMap keeps the ENTRIES order in the result.
        Map<String, String> values = new LinkedHashMap<>();
        for (Entry entry : ENTRIES) {
            values.put(entry.key(), entry.read());
        }
        return values;
    }

    /** @return true when the value was known, valid, and applied. */
    public static boolean apply(String key, String raw) {
        Entry entry = find(key);
        // Short-circuits, so a null entry is never written; a rejected value returns before save,
        // leaving the file unchanged.
        if (entry == null || !entry.write(raw)) {
            return false;
        }
        BoykisserConfig.SERVER_SPEC.save();
        return true;
    }

    /** Named presets; unknown names give an empty map. */
    public static Map<String, String> presetValues(String name) {
        // A null name throws NullPointerException from the string switch.
        return switch (name) {
            // Both presets set the same six keys to opposite values; Map.of gives no fixed
            // iteration order, so writes happen in no particular order.
            case "friendly" -> Map.of("stealingEnabled", "false", "sharedHealth", "false",
                    "ownerDiesWithCat", "false", "damageEnabled", "false",
                    "protectShrine", "true", "protectCompanion", "true");
            case "classic" -> Map.of("stealingEnabled", "true", "sharedHealth", "true",
                    "ownerDiesWithCat", "true", "damageEnabled", "true",
                    "protectShrine", "false", "protectCompanion", "false");
            default -> Map.of();
        };
    }

    public static boolean applyPreset(String name) {
        Map<String, String> values = presetValues(name);
        // An unknown name writes nothing, skips the save and returns false.
        if (values.isEmpty()) {
            return false;
        }
        // find's result is used without a null check and write's return value is ignored, so every
        // preset key must exist in ENTRIES with a value that write accepts.
        values.forEach((key, value) -> find(key).write(value));
        BoykisserConfig.SERVER_SPEC.save();
        return true;
    }
}
