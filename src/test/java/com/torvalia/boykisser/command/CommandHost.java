package com.torvalia.boykisser.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.world.BoykisserWorldData;

import java.nio.file.Path;
import java.util.List;

import net.neoforged.neoforge.network.PacketDistributor;
import standin.Host;

/** Boots the host with the operator Dev and the non-operator Alex, and finds or tames the cat. */
final class CommandHost {
    /** The game's answer for a node the source may not use. */
    static final String HIDDEN = "Incorrect argument for command";

    private CommandHost() {
    }

    static Host boot(Path dir) {
        Host host = Host.boot(dir);
        host.run("join Alex");
        host.minecraft.setScreen(null);
        return host;
    }

    static <T> List<T> sent(String player, Class<T> type) {
        return PacketDistributor.SENT.stream().filter(s -> s.player().getName().getString().equals(player))
            .map(PacketDistributor.Sent::payload).filter(type::isInstance).map(type::cast).toList();
    }

    static BoykisserWorldData data(Host host) {
        return BoykisserWorldData.get(host.server.overworld());
    }

    static BoykisserEntity cat(Host host) {
        return BoykisserWorldData.findTrackedCat(host.server, data(host));
    }

    /** Feeds sweet berries (1 in 3) until tamed; {@code as} is "" or "as Name ". */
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
