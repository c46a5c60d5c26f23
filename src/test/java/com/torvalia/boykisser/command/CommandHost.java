package com.torvalia.boykisser.command;

import java.nio.file.Path;
import java.util.List;

import net.neoforged.neoforge.network.PacketDistributor;
import standin.Host;

/** Boots the host with the operator Dev and the non-operator Alex, and reads the payloads sent. */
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
}
