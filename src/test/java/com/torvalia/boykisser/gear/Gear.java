package com.torvalia.boykisser.gear;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Host;

/** Shared set-up: players by name, the collar put on by use, payloads as players received or sent them. */
final class Gear {
    private Gear() {
    }

    static ServerPlayer player(Host host, String name) {
        return host.server.getPlayerList().getPlayerByName(name);
    }

    static String wearCollar(Host host, String name) {
        // Dev is the local player, whose commands take no "as" prefix. Anyone else needs one.
        String as = name.equals("Dev") ? "" : "as " + name + " ";
        host.run(as + "hold boykisser:shock_collar");
        return host.run(as + "use");
    }

    /**
     * Matches the player by identity. The latest matching payload wins, and the result is null
     * when none was sent.
     */
    static <T> T last(Class<T> type, Player to) {
        T found = null;
        for (PacketDistributor.Sent sent : PacketDistributor.SENT) {
            if (sent.player() == to && type.isInstance(sent.payload())) {
                found = type.cast(sent.payload());
            }
        }
        return found;
    }

    /** A payload from the client of a player who is not the local one (the host's network hands it to the handler). */
    @SuppressWarnings("unchecked")
    static void fromClient(ServerPlayer from, CustomPacketPayload payload) {
        // Looked up by the payload's type id. The cast lets the handler take any payload as a
        // plain CustomPacketPayload.
        var reg = (PayloadRegistrar.Registration<CustomPacketPayload>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        reg.handler().handle(payload, () -> from);
    }
}
