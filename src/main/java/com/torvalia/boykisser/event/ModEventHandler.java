/*
 * Server-side event handling for the mod's single tracked cat and its amulet. On server start it
 * attaches analytics, may start the update checker, and finds or places the shrine cat. The join,
 * death, damage, teleport and revive handlers keep BoykisserWorldData's cat UUID, owner, dead flag
 * and spawn location in step with the live entity. The server tick flushes analytics on its own
 * counter and, every 200 ticks, runs the amulet-transfer and sleeping-player checks. State lives
 * in BoykisserWorldData, fetched on each call, apart from two static tick counters that no server
 * start or stop resets.
 */
package com.torvalia.boykisser.event;

import com.torvalia.boykisser.BoykisserMod;
import com.torvalia.boykisser.analytics.Analytics;
import com.torvalia.boykisser.command.BoykisserCommands;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.ModEntities;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.item.AmuletOfBindingItem;
import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.item.ShockRemoteItem;
import com.torvalia.boykisser.sound.ModSounds;
import com.torvalia.boykisser.util.BoykisserAdvancements;
import com.torvalia.boykisser.util.SharedHealthGuard;
import com.torvalia.boykisser.util.UpdateChecker;
import com.torvalia.boykisser.world.BoykisserWorldData;
import com.torvalia.boykisser.world.ShrineLocator;
import com.torvalia.boykisser.world.structure.ShrinePiece;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Only static handlers, found through the subscriber annotation; the class keeps no instance
 * state.
 */
@EventBusSubscriber(modid = "boykisser")
public class ModEventHandler {

    // 3 minutes in ticks (20 ticks per second)
    private static final long AMULET_TRANSFER_TICKS = 3600L;
    // Check every 10 seconds
    private static int slowTimer = 0;
    // Flush analytics every 10 minutes
    private static int analyticsTimer = 0;

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Analytics and the shrine are tied to the overworld's data, so nothing happens without
        // it.
        ServerLevel overworld = event.getServer().overworld();
        if (overworld == null) {
            return;
        }
        // Attaching comes first so that the server_starts count goes to this world's data.
        Analytics.attach(BoykisserWorldData.get(overworld));
        Analytics.count("server_starts");
        if (BoykisserConfig.get(BoykisserConfig.UPDATE_CHECKER)) {
            UpdateChecker.start(SharedConstants.getCurrentVersion().getName());
        }
        // Runs last, once analytics is attached, so a cat placed or re-linked here is handled with
        // counting already active.
        ensureShrineExists(overworld);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Flushes before detaching so pending counts still have world data to be written to.
        Analytics.flush(event.getServer());
        Analytics.detach();
    }

    /**
     * Re-links the world data to a cat already in the world, or asks for a new shrine only when
     * none has ever spawned. If the tracked UUID resolves to no cat, the first loaded cat in the
     * overworld is adopted instead. An adopted cat becomes the tracked, living cat and keeps any
     * stored spawn location, or takes its own position when none is stored.
     */
    private static void ensureShrineExists(ServerLevel overworld) {
        BoykisserWorldData data = BoykisserWorldData.get(overworld);
        BoykisserEntity existing = BoykisserWorldData.findTrackedCat(overworld.getServer(), data);
        if (existing == null) {
            existing = findAnyBoykisser(overworld);
        }
        if (existing != null) {
            data.setSpawned(true);
            data.setBoykisserUUID(existing.getUUID());
            data.setDead(false);
            if (data.getSpawnLocation().equals(BlockPos.ZERO)) {
                data.setSpawnLocation(existing.blockPosition());
            }
            existing.setSpawnPoint(data.getSpawnLocation());
            removeStackedShrineDuplicates(overworld, data, existing.getUUID());
            return;
        }
        // A cat that spawned before but cannot be found (dead or unloaded) is not replaced;
        // revival goes through the shrine instead.
        if (data.hasSpawned()) {
            return;
        }
        // Placement is queued on the server thread, not run inside the started event.
        overworld.getServer().execute(() -> ShrineLocator.placePrimaryShrine(overworld));
    }

    @Nullable
    private static BoykisserEntity findAnyBoykisser(ServerLevel overworld) {
        // A box spanning ±30,000,000 on X and Z and the full build height. It can only return
        // entities the level already has loaded.
        AABB wholeWorld = new AABB(-30_000_000.0, overworld.getMinBuildHeight(), -30_000_000.0, 30_000_000.0, overworld.getMaxBuildHeight(), 30_000_000.0);
        List<BoykisserEntity> allCats = overworld.getEntitiesOfClass(BoykisserEntity.class, wholeWorld);
        return allCats.isEmpty() ? null : allCats.get(0);
    }

    /**
     * Discards every cat within the 7×7×7-block box centred on the stored spawn block except
     * keepUuid. This clears copies stacked on the shrine. With no spawn location stored (still
     * BlockPos.ZERO) nothing is searched.
     */
    private static void removeStackedShrineDuplicates(ServerLevel level, BoykisserWorldData data, UUID keepUuid) {
        if (data.getSpawnLocation().equals(BlockPos.ZERO)) {
            return;
        }
        AABB shrineArea = new AABB(data.getSpawnLocation()).inflate(3.0);
        for (BoykisserEntity cat : level.getEntitiesOfClass(BoykisserEntity.class, shrineArea)) {
            if (!cat.getUUID().equals(keepUuid)) {
                cat.discard();
                BoykisserMod.LOGGER.info("Removed duplicate stacked Boykisser at shrine");
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        BoykisserCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Client-side player entities are ignored; messages are only sent to server players.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Analytics.count("player_joins");
        if (BoykisserConfig.get(BoykisserConfig.ALPHA_MESSAGE)) {
            player.sendSystemMessage(Component.translatable(
                    "boykisser.alpha.join",
                    UpdateChecker.currentVersion()).withStyle(ChatFormatting.LIGHT_PURPLE));
            player.sendSystemMessage(Component.translatable("boykisser.alpha.join_hint")
                    .withStyle(ChatFormatting.GRAY));
        }
        // newerVersion is read on every login, so a result the checker finds later still reaches
        // players who join after it.
        String newer = UpdateChecker.newerVersion();
        if (newer != null && BoykisserConfig.get(BoykisserConfig.UPDATE_CHECKER)) {
            player.sendSystemMessage(UpdateChecker.message(newer));
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(net.neoforged.neoforge.event.entity.EntityJoinLevelEvent event) {
        // Tracking data is only kept on the server.
        if (event.getLevel().isClientSide()) {
            return;
        }
        if (!(event.getEntity() instanceof BoykisserEntity boykisser)) {
            return;
        }

        ServerLevel level = (ServerLevel) event.getLevel();
        BoykisserWorldData data = BoykisserWorldData.get(level);

        // A joining cat whose distance to the tracked cat is under 1 block in the same level
        // (squared distance < 1.0) is treated as a stacked copy. It is cancelled before it can be
        // recorded.
        if (data.getBoykisserUUID() != null) {
            BoykisserEntity existing = BoykisserWorldData.findTrackedCat(level.getServer(), data);
            if (existing != null && !existing.getUUID().equals(boykisser.getUUID())
                    && existing.level() == level && existing.distanceToSqr(boykisser) < 1.0) {
                event.setCanceled(true);
                BoykisserMod.LOGGER.info("Discarded stacked duplicate Boykisser spawn");
                return;
            }
        }

        // Only joins for which consumeTrackedWorldSpawnJoin returns true may become the tracked
        // cat. reviveAtShrine calls prepareTrackedWorldSpawn on its new cat before adding it.
        if (!boykisser.consumeTrackedWorldSpawnJoin()) {
            return;
        }

        // Records the cat only when nothing is tracked yet. A revived cat joins while the old UUID
        // is still stored, so this branch leaves it alone, and reviveAtShrine sets the UUID
        // itself.
        if (!data.hasSpawned() || data.getBoykisserUUID() == null) {
            data.setSpawned(true);
            data.setBoykisserUUID(boykisser.getUUID());
            data.setSpawnLocation(boykisser.blockPosition());
            data.setDead(false);
            boykisser.setSpawnPoint(boykisser.blockPosition());
        }
    }

    /**
     * Fires for teleport commands. When the cat is the player's tamed companion and not sitting,
     * it follows the owner to the new position.
     */
    @SubscribeEvent
    public static void onOwnerTeleportCommand(EntityTeleportEvent.TeleportCommand event) {
        // Only a server player with the stored owner UUID moves the cat; any other teleported
        // entity or player is ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!BoykisserConfig.get(BoykisserConfig.TELEPORT_TO_OWNER)) {
            return;
        }
        BoykisserWorldData data = BoykisserWorldData.get(player.serverLevel());
        if (data.getOwnerUUID() == null || !data.getOwnerUUID().equals(player.getUUID())) {
            return;
        }

        BoykisserEntity cat = BoykisserWorldData.findTrackedCat(player.server, data);
        // A wild or sitting cat stays where it is.
        if (cat == null || !cat.isTame() || cat.isOrderedToSit()) {
            return;
        }

        // Deferred twice so the owner's teleport has finished before the cat follows.
        player.server.execute(() -> player.server.execute(cat::forceTeleportToOwner));
    }

    /** Brings the tamed cat along when its owner changes dimension. */
    @SubscribeEvent
    public static void onOwnerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Same owner, tame and sitting gates as the teleport-command handler.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!BoykisserConfig.get(BoykisserConfig.TELEPORT_TO_OWNER)) {
            return;
        }
        BoykisserWorldData data = BoykisserWorldData.get(player.serverLevel());
        if (data.getOwnerUUID() == null || !data.getOwnerUUID().equals(player.getUUID())) {
            return;
        }
        BoykisserEntity cat = BoykisserWorldData.findTrackedCat(player.server, data);
        if (cat != null && cat.isTame() && !cat.isOrderedToSit()) {
            // Queued once on the server thread, so the move happens after the dimension-change
            // event has returned.
            player.server.execute(() -> cat.teleportAcrossDimensions(player));
        }
    }

    @SubscribeEvent
    public static void onPlayerDamage(net.neoforged.neoforge.event.entity.living.LivingDamageEvent.Pre event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        // Returns early while SharedHealthGuard reports mirroring. The cat's hurt call below runs
        // inside runMirrored.
        if (SharedHealthGuard.isMirroring()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // A ratio of 0 or less turns sharing off. Otherwise the cat takes ratio × the player's
        // damage after modifiers; for example, 8 damage at ratio 0.5 hurts the cat for 4.
        float ratio = BoykisserConfig.sharedHealthRatio();
        if (ratio <= 0.0f) {
            return;
        }
        BoykisserWorldData data = BoykisserWorldData.get((ServerLevel) player.level());
        if (data.getBoykisserUUID() == null || data.getOwnerUUID() == null) {
            return;
        }
        if (!data.getOwnerUUID().equals(player.getUUID())) {
            return;
        }

        BoykisserEntity boykisser = BoykisserWorldData.findTrackedCat(player.server, data);
        if (boykisser == null || !boykisser.isTame()) {
            return;
        }
        // Checked after the lookups, so creative and spectator owners never pass damage to the
        // cat.
        if (player.isCreative() || player.isSpectator()) {
            return;
        }

        // Uses generic damage and getNewDamage, the value after earlier handlers changed it.
        SharedHealthGuard.runMirrored(() -> boykisser.hurt(boykisser.damageSources().generic(), event.getNewDamage() * ratio));
    }

    @SubscribeEvent
    public static void onBoykisserDeath(net.neoforged.neoforge.event.entity.living.LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        if (!(event.getEntity() instanceof BoykisserEntity boykisser)) {
            return;
        }

        ServerLevel level = (ServerLevel) boykisser.level();
        BoykisserWorldData data = BoykisserWorldData.get(level);
        // Only the tracked cat is the world's Silly Cat; one from an egg or a command dies alone.
        if (!boykisser.getUUID().equals(data.getBoykisserUUID())) {
            return;
        }

        // Mark dead
        data.setDead(true);

        // If owned, destroy the amulet and notify
        if (boykisser.isTame() && boykisser.getOwnerUUID() != null) {
            // Stores the owner from the dying cat so reviveAtShrine can re-tame the replacement.
            data.setOwnerUUID(boykisser.getOwnerUUID());

            // Replace the first amulet in each online player's inventory with a broken one
            level.getServer().getPlayerList().getPlayers().forEach(p -> {
                for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
                    ItemStack stack = p.getInventory().getItem(i);
                    if (stack.is(ModItems.AMULET_OF_BINDING.get())) {
                        p.getInventory().setItem(i, new ItemStack(ModItems.BROKEN_AMULET.get()));
                        p.displayClientMessage(
                                Component.translatable("boykisser.amulet.shattered").withStyle(ChatFormatting.RED),
                                false);
                        break;
                    }
                }
            });
            // The advancement goes to the owner only when online; an offline owner gets none.
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(boykisser.getOwnerUUID());
            if (owner != null) {
                BoykisserAdvancements.award(owner, "heartbreak");
            }
        }
    }

    @SubscribeEvent
    public static void onBlockInteract(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().isClientSide()) {
            return;
        }

        // Revival only happens in the Overworld where the shrine lives.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Revival is only accepted in the overworld, where the spawn location is stored.
        if (!serverLevel.dimension().equals(net.minecraft.world.level.Level.OVERWORLD)) {
            return;
        }

        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        BoykisserWorldData data = BoykisserWorldData.get(serverLevel);

        // Check if player is using a Golden Apple or Revival Catalyst while the cat is dead
        if (!stack.is(Items.GOLDEN_APPLE) && !stack.is(ModItems.REVIVAL_CATALYST.get())) {
            return;
        }
        // Needs a cat that has spawned before and is marked dead; otherwise the item is used as
        // normal.
        if (!data.isDead() || !data.hasSpawned()) {
            return;
        }

        // Must interact within 30 blocks of the shrine chamber
        BlockPos spawnPoint = data.getSpawnLocation();
        // The clicked block must be closer than 30 blocks to the stored spawn location.
        if (!event.getPos().closerThan(spawnPoint, 30)) {
            return;
        }

        // Must be nighttime (13000-23000 ticks)
        long dayTime = serverLevel.getDayTime() % 24000;
        if (dayTime < 13000 || dayTime > 23000) {
            player.displayClientMessage(Component.translatable("boykisser.revive.daytime"), true);
            return;
        }

        // No hostile mobs within 20 blocks of shrine
        boolean hostilesNear = !serverLevel.getEntitiesOfClass(
                Monster.class,
                new AABB(spawnPoint).inflate(20)).isEmpty();
        if (hostilesNear) {
            player.displayClientMessage(Component.translatable("boykisser.revive.monsters"), true);
            return;
        }

        // If the tracked cat is actually alive, the dead flag is cleared and nothing new is
        // spawned.
        if (BoykisserWorldData.findTrackedCat(serverLevel.getServer(), data) != null) {
            data.setDead(false);
            player.displayClientMessage(Component.translatable("boykisser.revive.already"), true);
            return;
        }

        reviveAtShrine(serverLevel, player, data);
        // The item is used up only when reviveAtShrine cleared the dead flag, meaning the new cat
        // was added, and the player is not in creative.
        if (!data.isDead() && !player.isCreative()) {
            stack.shrink(1);
        }
        // Cancelled with SUCCESS once all checks before the revive have passed, so the held item's
        // normal use does not also run.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /**
     * Public so it can be called without a player (then logged as "command"). The lightning and
     * particles play even when spawning the cat later fails.
     */
    public static void reviveAtShrine(ServerLevel level, @Nullable Player player, BoykisserWorldData data) {
        BlockPos spawnPoint = data.getSpawnLocation();

        // Lightning visual
        LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level);
        if (lightning != null) {
            lightning.setPos(spawnPoint.getX() + 0.5, spawnPoint.getY(), spawnPoint.getZ() + 0.5);
            // Visual-only lightning shows the strike without its damage or fire.
            lightning.setVisualOnly(true);
            level.addFreshEntity(lightning);
        }

        // Particle effect
        level.sendParticles(
                net.minecraft.core.particles.ParticleTypes.TOTEM_OF_UNDYING,
                spawnPoint.getX() + 0.5, spawnPoint.getY() + 1, spawnPoint.getZ() + 0.5,
                50, 0.5, 0.5, 0.5, 0.3);

        level.sendParticles(
                net.minecraft.core.particles.ParticleTypes.SOUL,
                spawnPoint.getX() + 0.5, spawnPoint.getY() + 1, spawnPoint.getZ() + 0.5,
                20, 0.3, 0.5, 0.3, 0.1);

        // Spawn the cat
        BoykisserEntity newCat = ModEntities.BOYKISSER.get().create(level);
        if (newCat == null) return;

        // The cat appears on the perch ShrinePiece derives from the spawn location. Its spawn
        // point stays at the spawn location itself.
        BlockPos perch = ShrinePiece.catSpawnOf(spawnPoint);
        newCat.setPos(perch.getX() + 0.5, perch.getY(), perch.getZ() + 0.5);
        newCat.setSpawnPoint(spawnPoint);
        newCat.setPersistenceRequired();
        // Marks the new cat so its join event is accepted as a tracked spawn.
        newCat.prepareTrackedWorldSpawn();

        // Re-tame to owner
        if (data.getOwnerUUID() != null) {
            // The cat is re-tamed only when the stored owner is online at that moment. Otherwise
            // it comes back untamed.
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(data.getOwnerUUID());
            if (owner != null) {
                newCat.tame(owner);
            }
        }

        // World data changes only once the entity is really in the level. If adding fails, the cat
        // stays marked dead and no sound or broadcast follows.
        if (level.addFreshEntity(newCat)) {
            // Starts at 20% of max health with a floor of 4. A max of 20 gives max(4, 4) = 4, and
            // a max of 40 gives 8.
            newCat.setHealth(Math.max(4.0f, newCat.getMaxHealth() * 0.2f));
            data.setBoykisserUUID(newCat.getUUID());
            data.setDead(false);
            Analytics.count("cat_revived");
            // Posts a Revived event on the NeoForge bus with the cat and the nullable player, so
            // other listeners can react.
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                    new com.torvalia.boykisser.api.event.CatEvent.Revived(newCat, player));
        } else {
            return;
        }

        // Chime sound
        level.playSound(null, spawnPoint, ModSounds.SHRINE_CHIME.get(),
                net.minecraft.sounds.SoundSource.NEUTRAL, 1.0f, 0.8f);

        // Broadcast message
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.translatable("boykisser.revive.back"), false);

        BoykisserMod.LOGGER.info("Boykisser revived by {}", player == null ? "command" : player.getName().getString());
    }

    @SubscribeEvent
    public static void onEquipmentChange(
            net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent event) {
        // Only head-slot changes on the server matter here.
        if (event.getSlot() != net.minecraft.world.entity.EquipmentSlot.HEAD) {
            return;
        }
        if (event.getEntity().level().isClientSide()) {
            return;
        }

        // Equipping the collar sends the equip message and a clickable hint to the wearer; this
        // branch does not return, so the removal check below still runs.
        if (event.getTo().is(ModItems.SHOCK_COLLAR.get())
                && event.getEntity() instanceof ServerPlayer wearer) {
            Analytics.count("collar_equipped");
            wearer.displayClientMessage(Component.translatable("boykisser.collar.equipped")
                    .withStyle(ChatFormatting.GOLD), false);
            wearer.displayClientMessage(Component.translatable("boykisser.collar.pishock_hint")
                    .withStyle(style -> style.withColor(ChatFormatting.GRAY)
                            .withClickEvent(new net.minecraft.network.chat.ClickEvent(
                                    net.minecraft.network.chat.ClickEvent.Action.OPEN_URL,
                                    "https://pishock.com"))), false);
        }

        // Taking off a collar, including swapping it for another, unbinds every shock remote aimed
        // at that entity.
        if (!event.getFrom().is(ModItems.SHOCK_COLLAR.get())) {
            return;
        }
        ShockRemoteItem.unbindAllRemotesForTarget(event.getEntity().level().getServer(), event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onItemPickup(ItemEntityPickupEvent.Post event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        // Compares registry IDs, so any stack of the same item counts, whatever its count or data.
        ResourceLocation pickedItem = BuiltInRegistries.ITEM.getKey(event.getOriginalStack().getItem());
        // Searches the box within 128 blocks of the player. Only the first cat with a matching
        // record awards and clears it.
        for (BoykisserEntity cat : player.level().getEntitiesOfClass(
                BoykisserEntity.class, player.getBoundingBox().inflate(128))) {
            if (cat.wasStolenFrom(player.getUUID(), pickedItem)) {
                BoykisserAdvancements.award(player, "give_it_back");
                cat.clearStolenRecord(player.getUUID());
                break;
            }
        }
    }

    /** Awards the first player found sleeping within 20 blocks of the cat and has the cat sit down. */
    private static void checkNightWatcher(MinecraftServer server, BoykisserWorldData data) {
        // Nothing happens while the tracked cat is not loaded.
        BoykisserEntity boykisser = BoykisserWorldData.findTrackedCat(server, data);
        if (boykisser == null) {
            return;
        }
        for (ServerPlayer sp : server.getPlayerList().getPlayers()) {
            // Squared distance under 400 means closer than 20 blocks, in the same level as the
            // cat.
            if (sp.isSleeping() && sp.level() == boykisser.level()
                    && boykisser.distanceToSqr(sp) < 400) {
                BoykisserAdvancements.award(sp, "night_watcher");
                boykisser.setOrderedToSit(true);
                break;
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        ServerLevel overworld = event.getServer().overworld();
        if (overworld == null) {
            return;
        }
        // The analytics counter runs every tick, even before any cat has spawned.
        if (++analyticsTimer >= Analytics.FLUSH_INTERVAL_TICKS) {
            analyticsTimer = 0;
            Analytics.flush(event.getServer());
        }
        // The slow checks run once every 200 ticks (10 seconds at 20 ticks per second). The
        // counter is reset only when it reaches 200.
        if (++slowTimer < 200) {
            return;
        }
        slowTimer = 0;

        BoykisserWorldData data = BoykisserWorldData.get(overworld);
        // No amulet or cat checks run before the first cat has spawned.
        if (!data.hasSpawned()) {
            return;
        }

        checkAmuletTransfer(overworld, data, event.getServer());
        checkNightWatcher(event.getServer(), data);
    }

    /**
     * Watches whether the amulet is lost. A holder among online players, or an amulet lying within
     * 16 blocks of the spawn or in the shrine chest, resets the drop timestamp to -1. Otherwise
     * the first check records the time, and a later check with more than 3600 ticks gone hands a
     * ground amulet to a random online player.
     */
    private static void checkAmuletTransfer(ServerLevel overworld, BoykisserWorldData data, MinecraftServer server) {
        UUID holderUUID = findOnlineAmuletHolder(server);

        if (holderUUID != null) {
            data.setAmuletHolderUUID(holderUUID);
            data.setAmuletDroppedTime(-1L);
            return;
        }

        if (amuletExistsInWorld(overworld, data)) {
            data.setAmuletDroppedTime(-1L);
            return;
        }

        long currentTime = overworld.getGameTime();
        // A negative timestamp means no timer is running, so this check only starts one.
        if (data.getAmuletDroppedTime() < 0L) {
            data.setAmuletDroppedTime(currentTime);
            return;
        }
        // Checks come every 200 ticks. A drop recorded at 1000 still waits at 4600 (3600 elapsed),
        // then transfers at 4800 (3800 > 3600).
        if (currentTime - data.getAmuletDroppedTime() <= AMULET_TRANSFER_TICKS) {
            return;
        }

        // Any amulet found here lies outside the 16-block box but inside the 128-block box around
        // the spawn, since closer ones already counted as present above.
        ItemEntity groundAmulet = findGroundAmulet(overworld, data.getSpawnLocation(), 128.0);
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (groundAmulet == null || players.isEmpty()) {
            // With no amulet on the ground or no player online, the timer restarts from now
            // instead of retrying every check.
            data.setAmuletDroppedTime(currentTime);
            return;
        }

        ServerPlayer recipient = players.get(overworld.random.nextInt(players.size()));
        // A copy of the stack gets the new owner before the ground entity is discarded. If the
        // inventory is full, the copy is dropped at the recipient's feet.
        ItemStack amulet = groundAmulet.getItem().copy();
        AmuletOfBindingItem.setOwner(amulet, recipient);
        groundAmulet.discard();
        if (!recipient.getInventory().add(amulet)) {
            recipient.drop(amulet, false);
        }
        recipient.displayClientMessage(
                Component.translatable("boykisser.amulet.found_you").withStyle(ChatFormatting.DARK_PURPLE),
                false);
        data.setAmuletDroppedTime(-1L);
        data.setAmuletHolderUUID(recipient.getUUID());
    }

    @Nullable
    private static UUID findOnlineAmuletHolder(MinecraftServer server) {
        // Returns the first online player, in player-list order, whose inventory holds an amulet.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (playerHasAmulet(player)) {
                return player.getUUID();
            }
        }
        return null;
    }

    private static boolean amuletExistsInWorld(ServerLevel overworld, BoykisserWorldData data) {
        if (findGroundAmulet(overworld, data.getSpawnLocation(), 16.0) != null) {
            return true;
        }
        // Also counts an amulet in the container at the shrine chest position. A block entity of
        // any other type there is skipped.
        BlockPos chestPos = ShrinePiece.chestOf(data.getSpawnLocation());
        if (overworld.getBlockEntity(chestPos) instanceof RandomizableContainerBlockEntity container) {
            for (int i = 0; i < container.getContainerSize(); i++) {
                if (container.getItem(i).is(ModItems.AMULET_OF_BINDING.get())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean playerHasAmulet(Player player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(ModItems.AMULET_OF_BINDING.get())) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private static ItemEntity findGroundAmulet(ServerLevel level, BlockPos spawn, double radius) {
        // With no stored spawn location (BlockPos.ZERO) there is no search, so no ground amulet is
        // ever found.
        if (spawn.equals(BlockPos.ZERO)) {
            return null;
        }
        // The search box reaches radius blocks on each side of the spawn block, so it is a cube,
        // not a sphere.
        AABB search = new AABB(spawn).inflate(radius);
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, search)) {
            if (item.getItem().is(ModItems.AMULET_OF_BINDING.get())) {
                return item;
            }
        }
        return null;
    }
}
