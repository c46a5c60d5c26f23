/*
 * Serves a JSON version list from a temp file through a local StandInServer.VersionList, whose
 * address goes into the boykisser.updateApi property, then boots a Host and checks both
 * UpdateChecker.newerVersion and what a joining player reads in chat. The file and server are
 * shared by every test, so each test writes the file before booting. Before each test, newSession
 * resets UpdateChecker's static started flag and NEWER result by reflection.
 */
package com.torvalia.boykisser.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.util.UpdateChecker;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;
import standin.services.StandInServer;

/** The update check: server start asks the version-list stand-in; a newer version is told to players on join. */
class UpdateCheckTest {
    static Path versions;
    static StandInServer.VersionList list;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws IOException {
        versions = Files.createTempFile("versions", ".json");
        list = new StandInServer.VersionList(0, versions);
        System.setProperty("boykisser.updateApi", list.url());
    }

    @AfterAll
    static void stop() throws IOException {
        list.close();
        Files.deleteIfExists(versions);
    }

    /**
     * Example: version("1.10.0", "neoforge", "1.21.1") gives one entry with that version_number
     * and one-element loaders and game_versions arrays. Values go in unescaped, so they must hold
     * no quotes.
     */
    private static String version(String number, String loader, String game) {
        return "{\"version_number\":\"" + number + "\",\"loaders\":[\"" + loader + "\"],\"game_versions\":[\"" + game + "\"]}";
    }

    /** A new game session: the check runs once per session and keeps its result for the session. */
    @BeforeEach
    void newSession() throws ReflectiveOperationException {
        Field started = UpdateChecker.class.getDeclaredField("started");
        started.setAccessible(true);
        started.setBoolean(null, false);
        Field newer = UpdateChecker.class.getDeclaredField("NEWER");
        newer.setAccessible(true);
        ((AtomicReference<?>) newer.get(null)).set(null);
        // Cleared so that list.received.size() == 1 in joinAfterCheck counts only this session's
        // request.
        list.received.clear();
    }

    /** Waits for the check of this session to be answered, then lets a player join: what they were told. */
    private static String joinAfterCheck(Host host, String name) {
        // Waits for this session's one request, then settles the host so the answer is handled
        // before the player joins.
        Await.until(host, () -> list.received.size() == 1);
        Await.settle(host);
        host.run("join " + name);
        return String.join("\n", host.server.getPlayerList().getPlayerByName(name).chatLog);
    }

    @Test
    void newerNeoForgeBuildIsToldOnJoin() throws IOException {
        // Only 1.9.0 and 1.10.0 match neoforge on 1.21.1. The expected 1.10.0 shows that versions
        // compare by number, since as text 1.9.0 would sort higher.
        Files.writeString(versions, "[" + version("1.9.0", "neoforge", "1.21.1") + "," + version("1.10.0", "neoforge", "1.21.1")
                + "," + version("2.0.0", "fabric", "1.21.1") + "," + version("3.0.0", "neoforge", "1.21.4") + "]");
        Host host = Host.boot(dir);
        Await.until(host, () -> UpdateChecker.newerVersion() != null);
        String query = URLDecoder.decode(list.received.get(0), StandardCharsets.UTF_8);
        assertTrue(query.endsWith("?loaders=[\"neoforge\"]&game_versions=[\"1.21.1\"]"), query);
        assertEquals("1.10.0", UpdateChecker.newerVersion());
        host.run("join Alex");
        assertTrue(host.server.getPlayerList().getPlayerByName("Alex").chatLog
                .contains("Boykisser 1.10.0 is available (you have 1.0.0). [Download]"));
    }

    @Test
    void equalOlderFailedOrMalformedAnswersChangeNothing() throws Exception {
        Files.writeString(versions, "[" + version("0.9.0", "neoforge", "1.21.1") + "," + version("1.0.0", "neoforge", "1.21.1") + "]");
        Host host = Host.boot(dir);
        assertFalse(joinAfterCheck(host, "Ann").contains("available"));

        Files.writeString(versions, "[" + version("1.1.0", "neoforge", "1.21.1") + "]");
        // A newer 1.1.0 is listed, but the 503 status must make the body be ignored.
        list.status = 503;
        newSession();
        // Restarting the same server after newSession runs the check again.
        host.server.stopServer();
        host.server.startServer();
        assertFalse(joinAfterCheck(host, "Bea").contains("available"));

        list.status = 200;
        // The status is back to 200, but the body breaks off after the first entry, so even the
        // valid 1.1.0 must not count.
        Files.writeString(versions, "[" + version("1.1.0", "neoforge", "1.21.1") + ",{oops");
        newSession();
        host.server.stopServer();
        host.server.startServer();
        assertFalse(joinAfterCheck(host, "Cy").contains("available"));
        assertNull(UpdateChecker.newerVersion());
    }
}
