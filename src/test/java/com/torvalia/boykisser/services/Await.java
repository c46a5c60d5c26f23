package com.torvalia.boykisser.services;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;
import standin.Host;

/** The mod's HTTP calls answer on other threads: tick the host until the condition holds, at most 5 seconds. */
final class Await {
    private Await() {
    }

    static void until(Host host, BooleanSupplier condition) {
        // 100 rounds of 50 ms make the 5-second limit.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            pause(50);
            host.run("tick 1");
        }
        // Checked once more so a timeout fails the test.
        assertTrue(condition.getAsBoolean(), "not reached within 5 s");
    }

    /** Gives a call that should not happen time to happen. */
    static void settle(Host host) {
        pause(400);
        host.run("tick 1");
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
