/*
 * Tests the config, preset and analytics subcommands by checking the saved file and the snapshots
 * resent to Alex. Each test boots its own host into the temporary directory, and stop() shuts it
 * down after each test. file() reads the server TOML under that directory. snapshotsToAlex()
 * filters PacketDistributor.SENT for ConfigSnapshot payloads sent to Alex, so clearing SENT first
 * limits it to what a single action sent.
 */
package com.torvalia.boykisser.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.config.ServerSettings;
import com.torvalia.boykisser.network.Payloads;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** config list/get/set, preset, analytics and analytics flush, with key suggestions. */
class ConfigAnalyticsCommandsTest {
    @TempDir
    Path dir;
    /**
     * Set by each test before use; stop() needs it to be non-null.
     */
    private Host host;

    @AfterEach
    void stop() {
        host.stop();
    }

    private String file() throws IOException {
        return Files.readString(dir.resolve("config/boykisser-server.toml"));
    }

    private List<Payloads.ConfigSnapshot> snapshotsToAlex() {
        return CommandHost.sent("Alex", Payloads.ConfigSnapshot.class);
    }

    @Test
    void configListsGetsAndSetsThroughServerSettings() throws IOException {
        host = CommandHost.boot(dir);
        // A bare `config` gives the same output as `config list`.
        String list = host.run("/boykisser config");
        assertEquals(list, host.run("/boykisser config list"));
        // The list ends with the empty analyticsEndpoint, followed by the host's own screen line.
        assertTrue(list.contains("[Dev] maxHealth = 20.0\n[Dev] stealingEnabled = true") && list.endsWith("analyticsEndpoint = \nscreen: none"), list);
        // Key lookup ignores case: MAXHEALTH finds maxHealth.
        assertTrue(host.run("/boykisser config get MAXHEALTH").contains("[Dev] maxHealth = 20.0"));

        PacketDistributor.SENT.clear();
        // "33.50" is parsed and written back as 33.5, both in the reply and in the file.
        assertTrue(host.run("/boykisser config set maxHealth 33.50").contains("[Dev] Set maxHealth to 33.5."));
        assertTrue(file().contains("maxHealth = 33.5"));
        Payloads.ConfigSnapshot sent = snapshotsToAlex().get(0);
        assertEquals("33.5", sent.values().get(sent.keys().indexOf("maxHealth")));
        // A resync to Alex carries the new value but neither edit rights nor the endpoint key.
        assertFalse(sent.canEdit() || sent.keys().contains("analyticsEndpoint"));

        assertTrue(host.run("as Alex /boykisser config set maxHealth 5").contains(CommandHost.HIDDEN));
        assertTrue(host.run("suggest /boykisser config get max").contains("suggestions: maxHealth maxIntensity maxDuration"));
        // Alex's suggestions list only the subcommands he may use.
        assertTrue(host.run("as Alex suggest /boykisser ").contains("suggestions: locate status inventory guide unleash sit stand come\n"));
    }

    @Test
    void configRefusesBadKeysAndValuesAndLeavesTheFile() throws IOException {
        host = CommandHost.boot(dir);
        // Writing once first gives the file known contents to compare against.
        host.run("/boykisser config set maxHealth 30");
        String before = file();
        PacketDistributor.SENT.clear();
        assertTrue(host.run("/boykisser config get nope").contains("Unknown setting: nope"));
        // Rejected inputs include an unknown key, an out-of-range health, NaN, a teleport distance
        // that is too large or fractional, "yes" for a boolean, and an endpoint value the setting
        // refuses.
        String[][] bad = {{"nope", "1"}, {"maxHealth", "2000"}, {"maxHealth", "NaN"},
            {"teleportDistance", "300"}, {"teleportDistance", "12.5"}, {"stealingEnabled", "yes"}, {"analyticsEndpoint", "http://example.com/x"}};
        for (String[] kv : bad) {
            String out = host.run("/boykisser config set " + kv[0] + " " + kv[1]);
            assertTrue(out.contains("Invalid value for " + kv[0] + "."), out);
        }
        // None of the refusals touched the file, the stored value or the snapshots.
        assertEquals(before, file());
        assertEquals("30.0", ServerSettings.find("maxHealth").read());
        assertEquals(List.of(), snapshotsToAlex());
    }

    @Test
    void presetsApplyAndResyncUnknownNamesDoNothing() {
        host = CommandHost.boot(dir);
        PacketDistributor.SENT.clear();
        // An unknown preset returns 0 and resyncs nobody. The command is given without its leading
        // slash.
        assertEquals(0, host.server.getCommands().performPrefixedCommand(host.player.createCommandSourceStack(), "boykisser preset wild"));
        assertEquals(List.of(), snapshotsToAlex());
        assertTrue(host.run("/boykisser preset friendly").contains("[Dev] Applied the friendly preset."));
        for (String key : new String[] {"stealingEnabled", "sharedHealth", "ownerDiesWithCat", "damageEnabled"}) {
            // The friendly preset turns these four switches off.
            assertEquals("false", ServerSettings.find(key).read(), key);
        }
        assertEquals("true", ServerSettings.find("protectShrine").read());
        Payloads.ConfigSnapshot sent = snapshotsToAlex().get(0);
        assertEquals("false", sent.values().get(sent.keys().indexOf("sharedHealth")));
        assertTrue(host.run("as Alex /boykisser preset friendly").contains(CommandHost.HIDDEN));
        // Only friendly and classic are offered as preset names.
        assertTrue(host.run("suggest /boykisser preset ").contains("suggestions: friendly classic\n"));
    }

    @Test
    void analyticsShowsStateAndTotalsAndRefusesFlushUntilConfigured() {
        host = CommandHost.boot(dir);
        String off = host.run("/boykisser analytics");
        // With analytics off, the counters are still reported: two joins for Dev and Alex, one
        // server start and one shrine.
        assertTrue(off.contains("[Dev] Analytics: off\n[Dev] player_joins: 2\n[Dev] server_starts: 1\n[Dev] shrine_placed: 1"), off);
        String refused = "[Dev] Analytics is not enabled or has no endpoint.";
        assertTrue(host.run("/boykisser analytics flush").contains(refused));
        host.run("/boykisser config set analyticsEnabled true");
        // A flush needs both settings: enabled without an endpoint is refused.
        assertTrue(host.run("/boykisser analytics flush").contains(refused));
        host.run("/boykisser config set analyticsEnabled false");
        host.run("/boykisser config set analyticsEndpoint http://127.0.0.1:9/");
        // An endpoint without enabled is refused as well.
        assertTrue(host.run("/boykisser analytics flush").contains(refused));
        host.run("/boykisser config set analyticsEnabled true");
        assertTrue(host.run("/boykisser analytics").contains("[Dev] Analytics: on"));
        assertTrue(host.run("as Alex /boykisser analytics").contains(CommandHost.HIDDEN));

        host.run("/boykisser config set analyticsEnabled false");
        host.server.stopServer();
        String empty = host.run("/boykisser analytics");
        // After the server has stopped, the command reports no counters.
        assertTrue(empty.contains("[Dev] Analytics: off\n[Dev] No counters recorded yet."), empty);
    }
}
