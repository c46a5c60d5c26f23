/*
 * Tests the PiShock path. A shock command or Shock payload reaches the collared local player's
 * client. The client posts a JSON operation to the address given by the boykisser.pishockApi
 * property, clamped to its own settings and limited to one request a second. The tests also cover
 * failures shown in chat, settings that are off or incomplete, and the test buttons on the
 * settings screen. One receiver serves every test, and boot clears what it received.
 */
package com.torvalia.boykisser.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.network.Payloads;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;
import standin.services.StandInServer;

/** Shocks reach the wearer's client and go to the PiShock stand-in; the settings screen's test buttons. */
class PiShockTest {
    static StandInServer.PiShock pishock;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() {
        pishock = new StandInServer.PiShock(0, "Dev", "devkey", "DEVCODE");
        // Set before any host boots, so each client posts to this receiver.
        System.setProperty("boykisser.pishockApi", pishock.url());
    }

    @AfterAll
    static void stop() {
        pishock.close();
    }

    /** Boots with the client's PiShock settings and the local player wearing a collar. */
    private Host boot(boolean enabled, String code) throws IOException {
        // The client settings file must exist before Host.boot so the client reads enabled,
        // credentials, share code and an intensity cap of 30.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/boykisser-client.toml"), "[pishock]\nenabled = " + enabled
                + "\nusername = \"Dev\"\napiKey = \"devkey\"\nshareCode = \"" + code + "\"\nintensityCap = 30\n");
        Host host = Host.boot(dir);
        host.run("hold boykisser:shock_collar");
        host.run("use");
        // Cleared after the collar is on so the list holds only the shocks each test sends.
        pishock.received.clear();
        Await.pause(1100); // the client's one-request-a-second window, left from an earlier test
        return host;
    }

    private static JsonObject last() {
        return JsonParser.parseString(pishock.received.get(pishock.received.size() - 1)).getAsJsonObject();
    }

    /**
     * Op 0 is what a shock command sends; the settings screen's beep button sends 2 and its
     * vibrate button sends 1.
     */
    private static void assertSent(int op, int intensity, int duration) {
        JsonObject body = last();
        assertEquals(op, body.get("Op").getAsInt());
        assertEquals(intensity, body.get("Intensity").getAsInt());
        assertEquals(duration, body.get("Duration").getAsInt());
    }

    @Test
    void shockGoesToPiShockCappedByTheClient() throws IOException {
        Host host = boot(true, "DEVCODE");
        host.run("/boykisser shock Dev 3");
        Await.until(host, () -> pishock.received.size() == 1);
        JsonObject body = last();
        assertEquals("Dev", body.get("Username").getAsString());
        assertEquals("devkey", body.get("Apikey").getAsString());
        assertEquals("DEVCODE", body.get("Code").getAsString());
        assertSent(0, 30, 3); // level 3 asks for 40, the client's cap is 30
        Await.settle(host);
        // After a success, no failure line appears in chat.
        assertTrue(host.player.chatLog.stream().noneMatch(line -> line.startsWith("PiShock failed")));
    }

    @Test
    void failureAnswerIsShownInChat() throws IOException {
        Host host = boot(true, "WRONG");
        host.run("/boykisser shock Dev 1");
        // The error text PiShock answers with is shown in chat as given.
        Await.until(host, () -> host.player.chatLog.contains("PiShock failed: This code doesn't exist."));
    }

    @Test
    void oneRequestASecondAndValuesClamped() throws IOException {
        Host host = boot(true, "DEVCODE");
        host.run("/boykisser shock Dev 1");
        host.run("tick 21"); // past the collar's own cooldown, still within the client's second
        host.run("/boykisser shock Dev 1");
        Await.settle(host);
        // The second shock comes within a second of the first, so only one request is sent.
        assertEquals(1, pishock.received.size());

        Await.pause(1100);
        PacketDistributor.sendToPlayer(host.player, new Payloads.Shock(7, 500, 40));
        Await.until(host, () -> pishock.received.size() == 2);
        // Out-of-range values are clamped: this payload is sent as op 2, intensity 30 (the cap)
        // and duration 15.
        assertSent(2, 30, 15);
        Await.pause(1100);
        PacketDistributor.sendToPlayer(host.player, new Payloads.Shock(-1, 0, 0));
        Await.until(host, () -> pishock.received.size() == 3);
        // Values below range come out as op 0, intensity 1 and duration 1.
        assertSent(0, 1, 1);
    }

    @Test
    void nothingWhileOffOrNotConfigured() throws IOException {
        Host host = boot(false, "DEVCODE");
        host.run("/boykisser shock Dev 1");
        // Turning PiShock on with an empty API key leaves the client unconfigured, so nothing is
        // sent and chat says so.
        BoykisserConfig.CLIENT_PISHOCK_ENABLED.set(true);
        BoykisserConfig.PISHOCK_API_KEY.set("");
        host.run("tick 21");
        host.run("/boykisser shock Dev 1");
        Await.settle(host);
        assertEquals(0, pishock.received.size());
        assertTrue(host.player.chatLog.contains("PiShock failed: PiShock is not configured"));
    }

    @Test
    void settingsTestButtonsShowOkOrTheError() throws IOException {
        // The test buttons work even while PiShock is off in the client settings.
        Host host = boot(false, "DEVCODE");
        host.run("key key.boykisser.open_settings");
        host.run("click PiShock");
        host.run("click Next");
        host.run("click Test beep");
        Await.until(host, () -> host.minecraft.renderFrame().texts.contains("PiShock answered. It works!"));
        // The beep button sends intensity 10 for 1 second.
        assertSent(2, 10, 1);

        // A wrong share code typed into the field is used by the next test button, which shows the
        // error answered.
        host.minecraft.typeText("Share code", "WRONG");
        host.run("click Test vibrate");
        Await.until(host, () -> host.minecraft.renderFrame().texts.contains("This code doesn't exist."));
        assertSent(1, 10, 1);
    }
}
