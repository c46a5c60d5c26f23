package com.torvalia.boykisser;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.world.BoykisserWorldData;

import standin.Host;

/** Shared set-up of the tests: the world data, the tracked cat, and taming it the way a player does. */
public final class Cats {
    /**
     * This class only holds static helpers and is never instantiated.
     */
    private Cats() {
    }

    public static BoykisserWorldData data(Host host) {
        return BoykisserWorldData.get(host.server.overworld());
    }

    public static BoykisserEntity cat(Host host) {
        return BoykisserWorldData.findTrackedCat(host.server, data(host));
    }

    /** The player feeds the cat cookies until it is tamed (1 in 3 per try, bounded). */
    public static BoykisserEntity tame(Host host, String player) {
        // The player holds the cookies that each interaction below feeds to the cat.
        host.run("as " + player + " hold minecraft:cookie 64");
        BoykisserEntity cat = cat(host);
        // At 1 in 3 per try, failing all 80 tries has a chance of (2/3)^80, about 8e-15.
        for (int tries = 0; tries < 80 && !cat.isTame(); tries++) {
            host.run("as " + player + " interact cat");
        }
        // Fails the calling test when the cat is still wild.
        assertTrue(cat.isTame(), "tamed within 80 tries");
        return cat;
    }
}
