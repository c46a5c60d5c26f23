/*
 * Builds two NeoForge config specs once, in the static initializer: a server spec with cat, bond,
 * shock, world and analytics sections, and a client spec with pishock and ui sections. Each value
 * is declared with a default and, for numbers, an allowed range. Callers read the handles through
 * get for server values and getClient for client values, and both fall back to defaults until
 * their spec has loaded. isValidEndpoint is used both by the spec's own validator for the
 * analytics endpoint and by ServerSettings, so the two paths accept the same URLs.
 */
package com.torvalia.boykisser.config;

import java.net.URI;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Server and client config specs: numbers and toggles with their defaults and ranges. */
public final class BoykisserConfig {
    /**
     * Both specs are assigned only at the end of their builder sequence in the static block, after
     * every value in them has been defined.
     */
    public static final ModConfigSpec SERVER_SPEC;
    public static final ModConfigSpec CLIENT_SPEC;

    public static final ModConfigSpec.DoubleValue CAT_MAX_HEALTH;
    public static final ModConfigSpec.BooleanValue STEALING_ENABLED, DAILY_EVENTS_ENABLED,
            SHARED_HEALTH_ENABLED, OWNER_DIES_WITH_CAT, TELEPORT_TO_OWNER,
            SHOCK_DAMAGE_ENABLED, PISHOCK_ENABLED, PLAYER_LEASHES;
    public static final ModConfigSpec.DoubleValue SHARED_HEALTH_RATIO;
    public static final ModConfigSpec.IntValue TELEPORT_DISTANCE;
    public static final ModConfigSpec.IntValue SHOCK_MAX_INTENSITY, SHOCK_MAX_DURATION;
    public static final ModConfigSpec.IntValue REMOTE_RANGE;
    public static final ModConfigSpec.BooleanValue CAT_INVENTORY_ENABLED;
    public static final ModConfigSpec.BooleanValue ALPHA_MESSAGE, UPDATE_CHECKER, ANALYTICS_ENABLED;
    public static final ModConfigSpec.ConfigValue<String> ANALYTICS_ENDPOINT;
    public static final ModConfigSpec.BooleanValue SHRINE_ANNOUNCE, PROTECT_SHRINE, PROTECT_COMPANION, STARTER_GUIDE;

    /**
     * Client-only values; CLIENT_PISHOCK_ENABLED here and PISHOCK_ENABLED on the server are
     * separate toggles in separate specs.
     */
    public static final ModConfigSpec.BooleanValue CLIENT_PISHOCK_ENABLED;
    public static final ModConfigSpec.ConfigValue<String> PISHOCK_USERNAME, PISHOCK_API_KEY, PISHOCK_SHARE_CODE;
    public static final ModConfigSpec.IntValue PISHOCK_INTENSITY_CAP;
    public static final ModConfigSpec.BooleanValue SHOW_ALPHA_WARNING, ALLOW_PLAYER_LEASHES;

    static {
        ModConfigSpec.Builder server = new ModConfigSpec.Builder();
        // Each push/pop pair nests the values between them under a section, so maxHealth is stored
        // as cat.maxHealth; each push needs its pop before the next section, or the following
        // values would nest inside it.
        server.push("cat");
        // ServerSettings repeats these bounds (1 to 1024) in its own table, so a range changed
        // here must also be changed there.
        CAT_MAX_HEALTH = server.comment("Max health of the Silly Cat.").defineInRange("maxHealth", 20.0D, 1.0D, 1024.0D);
        STEALING_ENABLED = server.comment("Whether the cat steals items from players.").define("stealingEnabled", true);
        DAILY_EVENTS_ENABLED = server.comment("Random daily events like zoomies and chaos theft.").define("dailyEventsEnabled", true);
        CAT_INVENTORY_ENABLED = server.comment("Owners can give the cat a chest to unlock a 27 slot inventory.").define("inventoryEnabled", true);
        server.pop();

        server.push("bond");
        SHARED_HEALTH_ENABLED = server.comment("Damage to the owner or the cat is mirrored to the other.")
                .define("sharedHealth", true);
        SHARED_HEALTH_RATIO = server.comment("Fraction of damage mirrored between owner and cat.")
                .defineInRange("sharedHealthRatio", 0.5D, 0.0D, 1.0D);
        OWNER_DIES_WITH_CAT = server.comment("The owner dies when the tamed cat dies.").define("ownerDiesWithCat", true);
        TELEPORT_TO_OWNER = server.comment("Teleport the tamed cat back to its owner when it falls behind or changes dimension.")
                .define("teleportToOwner", true);
        TELEPORT_DISTANCE = server.comment("Blocks the cat may fall behind before it teleports to its owner.")
                .defineInRange("teleportDistance", 24, 8, 256);
        server.pop();

        server.push("shock");
        SHOCK_DAMAGE_ENABLED = server.comment("Shock remote deals in-game damage and effects.").define("damageEnabled", true);
        SHOCK_MAX_INTENSITY = server.comment("PiShock intensity sent at the highest remote level (1-100).")
                .defineInRange("maxIntensity", 40, 1, 100);
        SHOCK_MAX_DURATION = server.comment("PiShock duration in seconds at the highest remote level (1-15).")
                .defineInRange("maxDuration", 3, 1, 15);
        PISHOCK_ENABLED = server.comment("Allow collar shocks to reach the wearer's PiShock device through their client.")
                .define("pishockEnabled", true);
        // Defined without comment(), so remoteRange and playerLeashes get no description in the
        // written config file.
        REMOTE_RANGE = server.defineInRange("remoteRange", 64, 8, 512);
        PLAYER_LEASHES = server.define("playerLeashes", true);
        server.pop();

        server.push("world");
        SHRINE_ANNOUNCE = server.comment("Broadcast a message when the shrine and cat are placed.").define("announceShrine", true);
        ALPHA_MESSAGE = server.comment("Tell players the mod is in alpha when they join.").define("alphaJoinMessage", true);
        UPDATE_CHECKER = server.comment("Check Modrinth for newer versions and tell players.").define("updateChecker", true);
        PROTECT_SHRINE = server.define("protectShrine", false);
        PROTECT_COMPANION = server.define("protectCompanion", false);
        STARTER_GUIDE = server.define("starterGuide", true);
        server.pop();

        server.push("analytics");
        ANALYTICS_ENABLED = server.comment("Send anonymous gameplay counters to the endpoint below.")
                .define("enabled", false);
        // The validator receives an Object, so the instanceof pattern both type-checks and binds
        // text; the empty default passes because isValidEndpoint returns true for empty text.
        ANALYTICS_ENDPOINT = server.comment("HTTPS endpoint that receives analytics JSON. Empty disables sending.")
                .define("endpoint", "", value -> value instanceof String text && isValidEndpoint(text));
        server.pop();
        // Built only after the last pop, so every section above is closed before the spec is
        // created.
        SERVER_SPEC = server.build();

        ModConfigSpec.Builder client = new ModConfigSpec.Builder();
        client.push("pishock");
        CLIENT_PISHOCK_ENABLED = client.comment("Send collar shocks to your PiShock. Only used while you wear a collar.")
                .define("enabled", false);
        PISHOCK_USERNAME = client.comment("PiShock account username.").define("username", "");
        PISHOCK_API_KEY = client.comment("PiShock API key from the account page.").define("apiKey", "");
        PISHOCK_SHARE_CODE = client.comment("Share code of the shocker to use.").define("shareCode", "");
        PISHOCK_INTENSITY_CAP = client.comment("Never send an intensity above this, whatever the server asks.")
                .defineInRange("intensityCap", 30, 1, 100);
        client.pop();

        client.push("ui");
        SHOW_ALPHA_WARNING = client.comment("Show the alpha warning before creating a world.").define("showAlphaWarning", true);
        // Defaults to false, while the server-side playerLeashes defaults to true.
        ALLOW_PLAYER_LEASHES = client.define("allowPlayerLeashes", false);
        client.pop();
        CLIENT_SPEC = client.build();
    }

    private BoykisserConfig() {
    }

    /** Reads a server value, or its default when the server config has not loaded yet. */
    public static <T> T get(ModConfigSpec.ConfigValue<T> value) {
        // isLoaded is checked first, so calls made before the server file loads get the declared
        // default instead of reaching get() on an unloaded spec.
        return SERVER_SPEC.isLoaded() ? value.get() : value.getDefault();
    }

    public static float sharedHealthRatio() {
        // A disabled toggle gives 0 whatever the ratio; for example, enabled with the default
        // ratio 0.5 returns 0.5F, and disabled returns 0.0F.
        return get(SHARED_HEALTH_ENABLED) ? get(SHARED_HEALTH_RATIO).floatValue() : 0.0F;
    }

    /** Reads a client value, or its default when the client config has not loaded yet. */
    public static <T> T getClient(ModConfigSpec.ConfigValue<T> value) {
        // Checks CLIENT_SPEC rather than SERVER_SPEC, because the two specs load independently.
        return CLIENT_SPEC.isLoaded() ? value.get() : value.getDefault();
    }

    /** Accepts an empty endpoint, HTTPS URLs with a host, or HTTP to 127.0.0.1; no user info or fragment. */
    public static boolean isValidEndpoint(String text) {
        // Empty text is accepted because the setting treats an empty endpoint as disabled.
        if (text.isEmpty()) {
            return true;
        }
        try {
            URI uri = URI.create(text);
            return uri.getHost() != null && uri.getUserInfo() == null && uri.getFragment() == null
                    && ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme()) && "127.0.0.1".equals(uri.getHost()));
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }
}
