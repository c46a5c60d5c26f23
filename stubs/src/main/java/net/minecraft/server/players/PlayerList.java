// Stand-in for Minecraft's PlayerList (not the real class): the online players, logins and broadcasts.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> saved = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public void placeNewPlayer(ServerPlayer player) {
        player.serverLevel().addFreshEntity(player);
        players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.serverLevel().removeEntity(player);
        // Keeps the player object in memory for loadSaved; Minecraft writes the player's data to
        // disk.
        saved.put(player.getUUID(), player);
    }

    public ServerPlayer loadSaved(UUID uuid) {
        return saved.remove(uuid);
    }

    public final List<String> broadcasts = new ArrayList<>();

    /**
     * overlay is ignored here, so each player gets the message as chat; Minecraft passes the flag
     * on.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        broadcasts.add(message.getString());
        System.out.println("[broadcast] " + message.getString());
        for (ServerPlayer player : new ArrayList<>(players)) {
            player.sendSystemMessage(message);
        }
    }
}
