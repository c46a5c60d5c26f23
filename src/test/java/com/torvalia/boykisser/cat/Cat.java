package com.torvalia.boykisser.cat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.world.BoykisserWorldData;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import standin.Host;

/** Shared set-up of the cat tests: the world data, the tracked cat, taming it the way a player does. */
final class Cat {
    private Cat() {
    }

    static BoykisserWorldData data(Host host) {
        return BoykisserWorldData.get(host.server.overworld());
    }

    static BoykisserEntity cat(Host host) {
        return BoykisserWorldData.findTrackedCat(host.server, data(host));
    }

    /** Feeds cookies until the cat is tamed (1 in 3 per try, bounded); returns the number of tries. */
    static int tame(Host host, String player) {
        // A daily event may sit the cat for a while, which would turn the owner's next click into "stand".
        BoykisserConfig.DAILY_EVENTS_ENABLED.set(false);
        host.run("as " + player + " hold minecraft:cookie 64");
        int tries = 0;
        while (!cat(host).isTame() && tries++ < 80) {
            host.run("as " + player + " interact cat");
        }
        assertTrue(cat(host).isTame(), "tamed within 80 tries");
        return tries;
    }

    static long dropped(Host host, Item item) {
        return host.server.overworld().getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity drop && drop.getItem().is(item)).count();
    }
}
