// Stand-in for NeoForge's PacketDistributor (not the real class): codec round trip, then the other side's handler.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /**
     * Each payload that gets through the codec round trip is added here, including ones that no
     * handler receives. NeoForge keeps no such list.
     */
    public static final List<Sent> SENT = new ArrayList<>();

    public record Sent(ServerPlayer player, CustomPacketPayload payload) {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        send(player, payload, false);
        for (CustomPacketPayload p : more) {
            send(player, p, false);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        LocalPlayer local = Minecraft.getInstance().player;
        ServerPlayer sender = local == null ? null : local.serverPlayer();
        send(sender, payload, true);
        for (CustomPacketPayload p : more) {
            send(sender, p, true);
        }
    }

    private static void send(ServerPlayer player, CustomPacketPayload payload, boolean toServer) {
        PayloadRegistrar.Registration<?> reg = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (reg == null || reg.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent to the "
                + (toServer ? "server" : "client"));
        }
        CustomPacketPayload decoded;
        try {
            decoded = roundTrip(reg, payload);
        } catch (RuntimeException e) {
            System.err.println("[network] cannot send " + payload.type().id() + ": " + e.getMessage());
            return;
        }
        SENT.add(new Sent(player, decoded));
        LocalPlayer local = Minecraft.getInstance().player;
        if (toServer) {
            if (player != null) {
                deliver(reg, decoded, player);
            }
        } else if (local != null && player != null && local.getUUID().equals(player.getUUID())) {
            deliver(reg, decoded, local);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T roundTrip(PayloadRegistrar.Registration<T> reg, CustomPacketPayload payload) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        reg.codec().encode(buf, (T) payload);
        T decoded = reg.codec().decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding");
        }
        return decoded;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Registration<T> reg, CustomPacketPayload payload, Player player) {
        reg.handler().handle((T) payload, () -> player);
    }
}
