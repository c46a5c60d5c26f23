// Stand-in for NeoForge's PayloadRegistrar (not the real class): stores codec and handler per payload type.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public static final Map<ResourceLocation, Registration<?>> REGISTERED = new HashMap<>();
    private final String modId;
    private final String version;

    public PayloadRegistrar(String modId) {
        this(modId, "1");
    }

    private PayloadRegistrar(String modId, String version) {
        this.modId = modId;
        this.version = version;
    }

    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(modId, version);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, true);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, false);
    }

    private <T extends CustomPacketPayload> PayloadRegistrar add(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer) {
        if (REGISTERED.containsKey(type.id())) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
        REGISTERED.put(type.id(), new Registration<>(type, codec, handler, toServer, modId, version));
        return this;
    }

    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer,
            String modId, String version) {
    }
}
