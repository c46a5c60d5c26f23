// Stand-in for Minecraft's ClientLevel (not the real class): a client view answering entity queries from the server level.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), true);
        this.serverLevel = serverLevel;
    }

    public ServerLevel serverLevel() { return serverLevel; }

    /**
     * Entity queries read the server level directly, where Minecraft's client level holds its own
     * copies sent over the network.
     */
    @Override
    public List<Entity> getAllEntities() { return serverLevel.getAllEntities(); }

    @Override
    public Entity getEntity(int id) { return serverLevel.getEntity(id); }

    @Override
    public Entity getEntity(UUID uuid) { return serverLevel.getEntity(uuid); }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) { return serverLevel.getEntitiesOfClass(type, box, filter); }

    @Override
    public List<? extends Player> players() { return serverLevel.players(); }
}
