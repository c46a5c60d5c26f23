// Stand-in for Minecraft's LocalPlayer (not the real class): the client's player, mirroring the local server player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
        setUUID(serverPlayer.getUUID());
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
    }

    public ServerPlayer serverPlayer() { return serverPlayer; }

    /**
     * Inventory, held items and messages go straight to the server player, where Minecraft's
     * client player keeps its own synced state.
     */
    @Override
    public Inventory getInventory() { return serverPlayer.getInventory(); }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) { return serverPlayer.getItemInHand(hand); }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) { serverPlayer.displayClientMessage(message, actionBar); }
}
