package com.torvalia.boykisser.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.world.BoykisserWorldData;

import java.nio.file.Path;

import standin.Host;

/** Boots the host with the operator Dev and the non-operator Alex, and finds or tames the cat. */
final class CommandHost {
    private CommandHost() {
    }

    static Host boot(Path dir) {
        Host host = Host.boot(dir);
        host.run("join Alex");
        host.minecraft.setScreen(null);
        return host;
    }

    static BoykisserWorldData data(Host host) {
        return BoykisserWorldData.get(host.server.overworld());
    }

    static BoykisserEntity cat(Host host) {
        return BoykisserWorldData.findTrackedCat(host.server, data(host));
    }

    /** Feeds sweet berries (1 in 3) until the cat is tamed by the given player; {@code as} is "" or "as Name ". */
    static BoykisserEntity tame(Host host, String as) {
        host.run(as + "hold minecraft:sweet_berries 64");
        BoykisserEntity cat = cat(host);
        for (int i = 0; i < 60 && !cat.isTame(); i++) {
            host.run(as + "interact cat");
        }
        assertTrue(cat.isTame(), "tamed");
        return cat;
    }
}
