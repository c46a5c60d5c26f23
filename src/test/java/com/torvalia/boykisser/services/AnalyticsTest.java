/*
 * Tests the analytics counters and their upload. Each count waits in pending and also adds to a
 * running total. A flush posts them as JSON with the mod name, install id, player count, delta and
 * totals, and only a 2xx answer clears what was sent. A new receiver and host are made for each
 * test. Replies arrive on other threads, so every check polls through Await.
 */
package com.torvalia.boykisser.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvalia.boykisser.analytics.Analytics;
import com.torvalia.boykisser.world.BoykisserWorldData;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;
import standin.services.StandInServer;

/** Analytics: counters, per-world totals, flushes to the analytics receiver, kept until a 2xx. */
class AnalyticsTest {
    /**
     * Answers 204 unless a test changes status or delayMillis, and records each request body in
     * order.
     */
    StandInServer.AnalyticsReceiver receiver;
    Host host;

    @TempDir
    Path dir;

    @BeforeEach
    void start() {
        receiver = new StandInServer.AnalyticsReceiver(0, 204);
        host = Host.boot(dir);
    }

    @AfterEach
    void stop() {
        host.run("/boykisser config set analyticsEnabled false"); // no flush left in flight for the next test
        host.stop();
        receiver.close();
    }

    /**
     * Both settings are needed; without them a flush only reports that analytics is not enabled or
     * has no endpoint.
     */
    private void enable() {
        host.run("/boykisser config set analyticsEnabled true");
        host.run("/boykisser config set analyticsEndpoint " + receiver.url());
    }

    private JsonObject body(int index) {
        return JsonParser.parseString(receiver.received.get(index)).getAsJsonObject();
    }

    @Test
    void flushesPostCountsAndTotalsAndA2xxRetiresThem() {
        enable();
        host.run("join Alex");
        // Two joins, Dev and Alex, appear both in pending and in totals before any flush.
        assertEquals(2L, Analytics.pending().get("player_joins"));
        assertEquals(2L, Analytics.totals().get("player_joins"));
        host.run("/boykisser analytics flush");
        // Waits for both the request and the 2xx that clears pending, since they come back on
        // another thread.
        Await.until(host, () -> receiver.received.size() == 1 && Analytics.pending().isEmpty());
        JsonObject first = body(0);
        assertEquals("boykisser", first.get("mod").getAsString());
        assertEquals(BoykisserWorldData.get(host.server.overworld()).installId(), first.get("installId").getAsString());
        assertEquals(2, first.get("players").getAsInt());
        assertEquals(2, first.getAsJsonObject("delta").get("player_joins").getAsInt());
        assertEquals(1, first.getAsJsonObject("delta").get("server_starts").getAsInt());

        host.run("join Bob");
        // 12000 ticks set off a flush without a command, carrying only Bob's join as delta and 3
        // joins in totals.
        host.run("tick 12000");
        Await.until(host, () -> receiver.received.size() == 2 && Analytics.pending().isEmpty());
        assertEquals(Map.of("player_joins", 1), body(1).getAsJsonObject("delta").asMap().entrySet().stream()
                .collect(java.util.stream.Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getAsInt())));
        assertEquals(3, body(1).getAsJsonObject("totals").get("player_joins").getAsInt());

        host.run("join Cy");
        // Stopping the server flushes the join still pending.
        host.server.stopServer();
        Await.until(host, () -> receiver.received.size() == 3);
        assertEquals(1, body(2).getAsJsonObject("delta").get("player_joins").getAsInt());
    }

    @Test
    void keptUntilA2xxAndOneRequestAtATime() {
        host.run("/boykisser analytics flush");
        assertTrue(host.player.chatLog.contains("Analytics is not enabled or has no endpoint."));
        Await.settle(host);
        assertEquals(0, receiver.received.size());

        enable();
        // A 500 leaves the counts pending, so the next request carries the same delta.
        receiver.status = 500;
        host.run("/boykisser analytics flush");
        Await.until(host, () -> receiver.received.size() == 1);
        receiver.status = 200;
        // The half-second delay keeps the 200 in flight while Mia joins.
        receiver.delayMillis = 500;
        Await.until(host, () -> {
            host.run("/boykisser analytics flush"); // refused while the 500 is being handled
            return receiver.received.size() == 2;
        });
        assertEquals(body(0).get("delta"), body(1).get("delta"));
        host.run("join Mia"); // while the 200 is on its way
        host.run("/boykisser analytics flush");
        // The 200 clears only the counts it carried, so Mia's join stays pending; the flush sent
        // while it was in flight adds no third request.
        Await.until(host, () -> Analytics.pending().equals(Map.of("player_joins", 1L)));
        Await.settle(host);
        assertEquals(2, receiver.received.size());
    }
}
