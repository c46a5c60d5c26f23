/*
 * Lets one player put a lead on another player who wears a collar and has opted in, then pulls the
 * wearer toward the holder on every server tick. All state lives in LINKS, which maps a wearer
 * UUID to its Link. interact adds entries, and release removes them and hands the lead back.
 * interact, preferences and release each finish by calling sync, which sends the full wearer and
 * holder lists to every online player. tick re-checks each link and releases any that breaks a
 * condition, and logout, dimension change, preference change and server stop also release.
 */
package com.torvalia.boykisser.leash;

import com.torvalia.boykisser.analytics.Analytics;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.network.Payloads;
import com.torvalia.boykisser.shock.ShockService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "boykisser")
public final class PlayerLeashes {
    private PlayerLeashes() {}

    /**
     * Pure gate used when attaching: every flag must be true and the squared distance must be
     * finite and within 0 to 36, that is within 6 blocks. For example 25 (5 blocks) passes, 37
     * fails and NaN fails.
     */
    public static boolean permitted(boolean enabled, boolean collar, boolean consent,
                                    boolean sameLevel, double distanceSquared) {
        return enabled && collar && consent && sameLevel
            && Double.isFinite(distanceSquared)
            && distanceSquared >= 0 && distanceSquared <= 36.0D;
    }

    /** Pulls toward the offset once the lead is stretched past its slack; no pull beyond its reach. */
    public static Vec3 pull(Vec3 offset) {
        // Worked example: at distance 9 the strength is min(0.22, 4 * 0.045 = 0.18) = 0.18, and
        // scaling by 0.18 / 9 gives a force of length 0.18 toward the holder. The 0.22 cap applies
        // from about 9.9 blocks on.
        double distance = offset.length();
        // At or under 5 blocks is slack, so there is no pull. The 12-block limit matches the 144
        // squared-distance release in tick.
        if (!Double.isFinite(distance) || distance <= 5.0D || distance > 12.0D) {
            return Vec3.ZERO;
        }
        double strength = Math.min(0.22D, (distance - 5.0D) * 0.045D);
        Vec3 force = offset.scale(strength / distance);
        // The vertical part is clamped to ±0.08 so a holder above or below does not fling the
        // wearer vertically.
        return new Vec3(force.x, Math.clamp(force.y, -0.08D, 0.08D), force.z);
    }

    /**
     * Key in the wearer's persistent data holding their lead consent, written by preferences and
     * read at attach time and on every tick.
     */
    private static final String CONSENT = "BoykisserAllowLeads";
    /**
     * Insertion order keeps the synced wearer and holder lists in a stable order. Each wearer has
     * at most one link because the map is keyed by wearer UUID. Synchronized, since in single
     * player the client thread reads it in interact while the server thread changes it.
     */
    private static final Map<UUID, Link> LINKS = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Revoking consent or asking for release drops every link the player is in, whether as wearer
     * or as holder. sync runs even when nothing changed, so clients still get a fresh state.
     */
    public static void preferences(ServerPlayer player, boolean allow, boolean release) {
        player.getPersistentData().putBoolean(CONSENT, allow);
        if (!allow || release) {
            releaseFor(player);
        }
        sync(player.server);
    }

    /**
     * Handles right-clicking a player. It either releases the clicker's own wearer or attaches a
     * new lead.
     */
    @SubscribeEvent
    public static void interact(PlayerInteractEvent.EntityInteract event) {
        // Only collared players are handled here, so clicks on any other entity keep their normal
        // behaviour.
        if (!(event.getTarget() instanceof Player wearer) || !ShockService.isWearingCollar(wearer)) {
            return;
        }

        Link existing = LINKS.get(wearer.getUUID());
        // True only when the clicking player is the current holder of this wearer.
        boolean canRelease = existing != null && existing.holder().equals(event.getEntity().getUUID());
        // Goes on with a lead in hand, or with an empty hand when releasing your own wearer; any
        // other held item leaves the click alone.
        if (!event.getItemStack().is(Items.LEAD) && !(canRelease && event.getItemStack().isEmpty())) {
            return;
        }

        // The event is cancelled before the server-side check, so the client also consumes the
        // click. On the client the entities are not ServerPlayer, so it stops at the next check.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (!(event.getEntity() instanceof ServerPlayer holder) || !(wearer instanceof ServerPlayer target)) {
            return;
        }

        // Releasing wins over attaching, so clicking your own wearer with a lead or an empty hand
        // removes the link.
        if (canRelease) {
            release(holder.server, wearer.getUUID());
            return;
        }

        // No self-leashing, and dead or spectating players on either side are ignored without a
        // message.
        if (holder == target || holder.isSpectator() || !holder.isAlive() || !target.isAlive() || target.isSpectator()) {
            return;
        }

        // Besides the permitted gate, the click is refused if either player is already a wearer (a
        // map key) or already a holder (a map value). As a result, links made here never share a
        // player, so chains cannot form.
        if (!permitted(BoykisserConfig.get(BoykisserConfig.PLAYER_LEASHES),
            ShockService.isWearingCollar(target), target.getPersistentData().getBoolean(CONSENT),
            holder.level() == target.level(), holder.distanceToSqr(target)) || LINKS.containsKey(holder.getUUID()) || LINKS.containsKey(target.getUUID())
            || LINKS.values().stream().anyMatch(link -> link.holder().equals(target.getUUID()) || link.holder().equals(holder.getUUID()))) {
            holder.displayClientMessage(Component.translatable("boykisser.leash.unavailable"), true);
            return;
        }

        // Creative holders keep their lead, and returnLead is stored as false so that release does
        // not create a lead from nothing.
        if (!holder.isCreative()) {
            event.getItemStack().shrink(1);
        }
        // Keyed by wearer, which keeps at most one link per wearer.
        LINKS.put(target.getUUID(), new Link(target.getUUID(), holder.getUUID(), !holder.isCreative()));
        target.displayClientMessage(Component.translatable("boykisser.leash.attached", holder.getName()), false);
        Analytics.count("leads_attached");
        sync(holder.server);
    }

    /**
     * Iterates over a copy because release removes entries from LINKS during the loop.
     */
    public static void releaseFor(ServerPlayer player) {
        for (Link link : List.copyOf(LINKS.values())) {
            if (link.wearer().equals(player.getUUID()) || link.holder().equals(player.getUUID())) {
                release(player.server, link.wearer());
            }
        }
    }

    /**
     * A missing entry returns early, so repeated releases of the same wearer do nothing.
     */
    private static void release(MinecraftServer server, UUID wearerId) {
        Link link = LINKS.remove(wearerId);
        if (link == null) {
            return;
        }
        ServerPlayer holder = server.getPlayerList().getPlayer(link.holder());
        ServerPlayer wearer = server.getPlayerList().getPlayer(link.wearer());
        if (link.returnLead()) {
            ItemStack lead = new ItemStack(Items.LEAD);
            // The lead goes to the holder if online, otherwise to the wearer; if neither is
            // online, no lead is returned.
            ServerPlayer recipient = holder != null ? holder : wearer;
            // When the inventory is full, the lead is dropped as an item instead.
            if (recipient != null && !recipient.getInventory().add(lead)) {
                recipient.drop(lead, false);
            }
        }
        if (wearer != null) {
            wearer.displayClientMessage(Component.translatable("boykisser.leash.released"), true);
        }
        sync(server);
    }

    /**
     * Builds two parallel lists in map insertion order, where wearers[i] is held by holders[i],
     * and sends them to every online player. The LeashState codec caps each list at 1024 entries.
     */
    private static void sync(MinecraftServer server) {
        List<String> wearers = new ArrayList<>();
        List<String> holders = new ArrayList<>();
        LINKS.values().forEach(link -> {
            wearers.add(link.wearer().toString());
            holders.add(link.holder().toString());
        });
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(player,
                new Payloads.LeashState(wearers, holders));
        }
    }

    /**
     * Each server tick, every link is checked again. Switching the feature off, either player
     * going offline, dying, spectating or changing level, the wearer losing the collar or consent,
     * or a distance over 12 blocks (144 squared) releases the link.
     */
    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        for (Link link : List.copyOf(LINKS.values())) {
            ServerPlayer wearer = server.getPlayerList().getPlayer(link.wearer());
            ServerPlayer holder = server.getPlayerList().getPlayer(link.holder());
            if (!BoykisserConfig.get(BoykisserConfig.PLAYER_LEASHES)
                || wearer == null || holder == null || !wearer.isAlive() || !holder.isAlive()
                || wearer.isSpectator() || holder.isSpectator() || wearer.level() != holder.level()
                || !ShockService.isWearingCollar(wearer)
                || !wearer.getPersistentData().getBoolean(CONSENT)
                || wearer.distanceToSqr(holder) > 144D) {
                release(server, link.wearer());
                continue;
            }

            // The offset runs from wearer to holder, so the force points toward the holder.
            Vec3 force = pull(holder.position().subtract(wearer.position()));
            if (force.lengthSqr() > 0D) {
                Vec3 velocity = wearer.getDeltaMovement().add(force);
                // After the pull is added, velocity is clamped to ±0.45 horizontally and ±0.5
                // vertically, which keeps repeated pulls bounded.
                wearer.setDeltaMovement(Math.clamp(velocity.x, -0.45D, 0.45D),
                    Math.clamp(velocity.y, -0.5D, 0.5D),
                    Math.clamp(velocity.z, -0.45D, 0.45D));
                // Marks the entity so the changed motion is sent to the wearer's client.
                wearer.hurtMarked = true;
            }
        }
    }

    /**
     * Logging out as either wearer or holder frees the link at once, returning the lead to
     * whichever side is still online.
     */
    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            releaseFor(player);
        }
    }

    /**
     * Releases right away rather than waiting for tick's same-level check.
     */
    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            releaseFor(player);
        }
    }

    /**
     * Releases each link through release so leads go back to players still online, then clears
     * whatever is left.
     */
    @SubscribeEvent
    public static void stopping(ServerStoppingEvent event) {
        for (UUID wearer : List.copyOf(LINKS.keySet())) {
            release(event.getServer(), wearer);
        }
        LINKS.clear();
    }

    /**
     * returnLead is true only when a lead was taken from a non-creative holder.
     */
    private record Link(UUID wearer, UUID holder, boolean returnLead) {}
}
