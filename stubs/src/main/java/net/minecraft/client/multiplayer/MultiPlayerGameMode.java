// Stand-in for Minecraft's MultiPlayerGameMode (not the real class): forwards menu button clicks to the server player's menu.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) { this.serverPlayer = serverPlayer; }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        // Direct call here, not a packet.
        if (serverPlayer.containerMenu != null && serverPlayer.containerMenu.containerId == containerId)
            serverPlayer.containerMenu.clickMenuButton(serverPlayer, buttonId);
    }
}
