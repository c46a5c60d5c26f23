/*
 * Registers the mod's versioned payload channel and routes each payload type to its handler.
 * Server-bound handlers run their work on the main thread through enqueueWork, and most first
 * check that the sender is a ServerPlayer. Client-bound payloads go to ClientPayloadHandler or
 * PlayerLeashRenderer. Config edits need permission level 2, and both accepted and invalid edits
 * are followed by a snapshot broadcast to every player. Each player's snapshot is filtered by that
 * player's own permissions.
 */
package com.torvalia.boykisser.network;

import com.torvalia.boykisser.BoykisserMod;
import com.torvalia.boykisser.client.ClientPayloadHandler;
import com.torvalia.boykisser.client.renderer.PlayerLeashRenderer;
import com.torvalia.boykisser.config.ServerSettings;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.item.ShockRemoteItem;
import com.torvalia.boykisser.leash.PlayerLeashes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "boykisser")
public class ModNetworking {
    /**
     * Permission level needed to edit config, and to see the analyticsEndpoint value in snapshots.
     */
    public static final int ADMIN_PERMISSION = 2;

    @SubscribeEvent
    public static void registerPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // Every payload type below is registered under this namespace with version string "3".
        PayloadRegistrar registrar = event.registrar("boykisser").versioned("3");
        registrar.playToServer(PhotoBombPayload.TYPE, PhotoBombPayload.STREAM_CODEC, ModNetworking::handlePhotoBomb);
        registrar.playToServer(Payloads.ConfigRequest.TYPE, Payloads.ConfigRequest.CODEC, ModNetworking::handleConfigRequest);
        registrar.playToServer(Payloads.ConfigSet.TYPE, Payloads.ConfigSet.CODEC, ModNetworking::handleConfigSet);
        registrar.playToServer(Payloads.OpenCatInventory.TYPE, Payloads.OpenCatInventory.CODEC,
            ModNetworking::handleOpenCatInventory);
        // Client-bound handlers also defer through enqueueWork, so the client code runs on the
        // client main thread.
        registrar.playToClient(Payloads.ConfigSnapshot.TYPE, Payloads.ConfigSnapshot.CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientPayloadHandler.onConfigSnapshot(payload)));
        registrar.playToClient(Payloads.Shock.TYPE, Payloads.Shock.CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientPayloadHandler.onShock(payload)));
        registrar.playToClient(Payloads.OpenGuide.TYPE, Payloads.OpenGuide.CODEC,
                (payload, context) -> context.enqueueWork(ClientPayloadHandler::openGuide));
        registrar.playToServer(Payloads.RemoteAction.TYPE, Payloads.RemoteAction.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // Actions from a sender that is not a ServerPlayer are ignored.
                    if (context.player() instanceof ServerPlayer player) {
                        ShockRemoteItem.handleAction(player, payload);
                    }
                }));
        registrar.playToClient(Payloads.RemoteState.TYPE, Payloads.RemoteState.CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientPayloadHandler.onRemoteState(payload)));
        registrar.playToServer(Payloads.PlayerOptions.TYPE, Payloads.PlayerOptions.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player) {
                        PlayerLeashes.preferences(player, payload.allowLeads(), payload.release());
                    }
                }));
        registrar.playToClient(Payloads.LeashState.TYPE, Payloads.LeashState.CODEC,
                (payload, context) -> context.enqueueWork(() -> PlayerLeashRenderer.update(payload)));
    }

    /**
     * Looks up the entity id in the sender's own level; an unknown id, a dead cat or another
     * entity type does nothing.
     */
    private static void handlePhotoBomb(PhotoBombPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player.level() instanceof ServerLevel serverLevel) {
                if (serverLevel.getEntity(payload.entityId()) instanceof BoykisserEntity cat && cat.isAlive()) {
                    cat.triggerPhotoBomb(player);
                }
            }
        });
    }

    /**
     * Replies only to the player who asked, filtered by their permissions.
     */
    private static void handleConfigRequest(Payloads.ConfigRequest payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) sendSnapshot(player);
        });
    }

    /**
     * Invalid and accepted edits are both followed by the broadcast; a denied edit returns before
     * any snapshot is sent.
     */
    private static void handleConfigSet(Payloads.ConfigSet payload, IPayloadContext context) {
        // The permission check and ServerSettings.apply both run inside the enqueued work, so
        // settings change on the server thread.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            if (!player.hasPermissions(ADMIN_PERMISSION)) {
                player.displayClientMessage(Component.translatable("boykisser.config.denied"), false);
                return;
            }
            // apply returns false for a rejected key or value, and the message names the key.
            if (!ServerSettings.apply(payload.key(), payload.value())) {
                player.displayClientMessage(Component.translatable("boykisser.config.invalid", payload.key()), false);
            } else {
                BoykisserMod.LOGGER.info("{} updated boykisser config {}", player.getGameProfile().getName(), payload.key());
            }
            broadcastSnapshot(player.server);
        });
    }

    /**
     * Does nothing unless the sender is a ServerPlayer; otherwise it hands the player to
     * BoykisserEntity.openNearestOwnedInventory.
     */
    private static void handleOpenCatInventory(Payloads.OpenCatInventory payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                BoykisserEntity.openNearestOwnedInventory(player);
            }
        });
    }

    /**
     * Keys and values are read from the same map, so keys[i] pairs with vals[i]. A non-admin, for
     * example, gets every key except analyticsEndpoint, with canEdit false.
     */
    public static void sendSnapshot(ServerPlayer player) {
        Map<String, String> values = ServerSettings.snapshot();
        if (!player.hasPermissions(ADMIN_PERMISSION)) {
            values.remove("analyticsEndpoint");
        }
        List<String> keys = new ArrayList<>(values.keySet());
        List<String> vals = new ArrayList<>(values.values());
        PacketDistributor.sendToPlayer(player, new Payloads.ConfigSnapshot(
            player.hasPermissions(ADMIN_PERMISSION), keys, vals));
    }

    /**
     * Calls sendSnapshot once per player so each player's permission filtering applies.
     */
    public static void broadcastSnapshot(MinecraftServer server) {
        server.getPlayerList().getPlayers().forEach(ModNetworking::sendSnapshot);
    }

    /**
     * Sends op, intensity and duration unchanged to the target's client only.
     */
    public static void sendShock(ServerPlayer target, int op, int intensity, int duration) {
        PacketDistributor.sendToPlayer(target, new Payloads.Shock(op, intensity, duration));
    }

    /**
     * Called on the client; it sends only the cat's numeric entity id, which the server resolves
     * in handlePhotoBomb.
     */
    public static void requestPhotoBomb(BoykisserEntity cat) {
        PacketDistributor.sendToServer(new PhotoBombPayload(cat.getId()));
    }
}
