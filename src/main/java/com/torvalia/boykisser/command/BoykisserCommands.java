/*
 * Builds the Brigadier tree for /boykisser and registers two extra routes to its locate handler.
 * Each leaf runs either an inline lambda or one of the private handlers below. Most handlers find
 * the tracked cat through cat(), which pairs the server with the world data for the source's
 * level. Handlers send a translated failure or success message and return 0 or 1. Settings changes
 * made through preset or config set are followed by a snapshot broadcast to clients. The only
 * field is a final suggestion provider, so register only needs to be given the dispatcher during
 * command registration.
 */
package com.torvalia.boykisser.command;

import com.torvalia.boykisser.analytics.Analytics;
import com.torvalia.boykisser.config.ServerSettings;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.event.ModEventHandler;
import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.leash.PlayerLeashes;
import com.torvalia.boykisser.network.ModNetworking;
import com.torvalia.boykisser.network.Payloads;
import com.torvalia.boykisser.shock.ShockService;
import com.torvalia.boykisser.world.BoykisserWorldData;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * {@code /boykisser} command tree plus the locate aliases.
 */
public final class BoykisserCommands {

    /**
     * Offers every key in ServerSettings.ENTRIES for config get and set; the stream is rebuilt on
     * each suggestion request. These are suggestions only, so an unknown typed key still reaches
     * the handler, which rejects it.
     */
    private static final SuggestionProvider<CommandSourceStack> CONFIG_KEYS =
        (ctx, builder) -> SharedSuggestionProvider.suggest(
            ServerSettings.ENTRIES.stream().map(ServerSettings.Entry::key), builder);

    /**
     * Not instantiable; everything here is static.
     */
    private BoykisserCommands() {
    }

    /**
     * A branch with requires() is unusable and unsuggested for sources below the level. Nodes
     * without it, such as locate, status, sit, stand and come, are open to anyone; sit, stand and
     * come check ownership inside their handler.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("boykisser")
            .then(Commands.literal("locate").executes(BoykisserCommands::locate))
            .then(Commands.literal("status").executes(BoykisserCommands::status))
            .then(Commands.literal("inventory").executes(BoykisserCommands::inventory))
            .then(Commands.literal("guide").executes(ctx -> {
                // getPlayerOrException throws when the source is the console or a command block,
                // so guide only works for players; the OpenGuide payload goes to that one player.
                ServerPlayer player = ctx.getSource().getPlayerOrException();
                PacketDistributor.sendToPlayer(player, new Payloads.OpenGuide());
                return 1;
            }))
            // Release your own leash; ops may release another player's.
            .then(Commands.literal("unleash").executes(ctx -> {
                // The bare form always acts on the caller, while the player-argument branch below
                // needs gamemaster level, so non-ops can only release themselves.
                PlayerLeashes.releaseFor(ctx.getSource().getPlayerOrException());
                return 1;
            }).then(Commands.argument("player", EntityArgument.player())
                .requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(ctx -> {
                    PlayerLeashes.releaseFor(EntityArgument.getPlayer(ctx, "player"));
                    return 1;
                })))
            // Give the guide book, compass, shock collar and remote in one step.
            .then(Commands.literal("kit").requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(ctx -> {
                        // getPlayer throws a CommandSyntaxException if the selector matches no
                        // player or more than one, which aborts the whole kit.
                        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                        // One stack of each of the four items is given, in this order.
                        for (Item item : List.of(ModItems.GUIDE_BOOK.get(), ModItems.SILLY_COMPASS.get(),
                                ModItems.SHOCK_COLLAR.get(), ModItems.SHOCK_REMOTE.get())) {
                            ItemStack stack = new ItemStack(item);
                            // Inventory.add shrinks the stack by whatever it managed to place, so
                            // drop receives only the leftover count.
                            if (!target.getInventory().add(stack)) {
                                // Inventory full: drop the remainder at their feet rather than lose it.
                                target.drop(stack, false);
                            }
                        }
                        // The true flag lets the feedback reach other ops and the server log,
                        // unlike the false used for private readouts elsewhere.
                        ctx.getSource().sendSuccess(() -> Component.translatable(
                            "boykisser.server.kit", target.getName()), true);
                        return 1;
                    })))
            // Apply a named server settings preset.
            .then(Commands.literal("preset").requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("name", StringArgumentType.word())
                    .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                        List.of("friendly", "classic"), builder))
                    .executes(ctx -> {
                        // word() stops at the first space. The suggested names are not enforced
                        // here; any word is passed on and applyPreset alone decides validity.
                        String name = StringArgumentType.getString(ctx, "name");
                        // On rejection the command returns 0 without sending a message of its own.
                        if (!ServerSettings.applyPreset(name)) {
                            return 0;
                        }
                        // The broadcast runs only after a successful apply, so clients never
                        // receive a snapshot for a rejected preset.
                        ModNetworking.broadcastSnapshot(ctx.getSource().getServer());
                        ctx.getSource().sendSuccess(() -> Component.translatable(
                            "boykisser.server.preset", name), true);
                        return 1;
                    })))
            // Direct orders to the cat; ops and its owner may use these.
            .then(Commands.literal("sit").executes(ctx -> sit(ctx, true)))
            .then(Commands.literal("stand").executes(ctx -> sit(ctx, false)))
            .then(Commands.literal("come").executes(BoykisserCommands::come))
            .then(Commands.literal("tp").requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS)).executes(BoykisserCommands::tpToCat))
            .then(Commands.literal("revive").requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS)).executes(BoykisserCommands::revive))
            .then(Commands.literal("reset").requires(s -> s.hasPermission(3)).executes(BoykisserCommands::reset))
            // Op-only collar shock.
            .then(Commands.literal("shock").requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                // Without a level argument, the lowest level is used.
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(ctx -> shock(ctx, 0))
                    .then(Commands.argument("level", IntegerArgumentType.integer(1, 3))
                        .executes(ctx -> shock(ctx, IntegerArgumentType.getInteger(ctx, "level") - 1)))))
            // Op-only collar vibration at a chosen intensity.
            .then(Commands.literal("vibrate").requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("intensity", IntegerArgumentType.integer(1, 100))
                        .executes(ctx -> vibrate(ctx, IntegerArgumentType.getInteger(ctx, "intensity"))))))
            // Server logic configuration (op-gated). Synced to clients on change.
            .then(Commands.literal("config").requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(BoykisserCommands::configList)
                .then(Commands.literal("list").executes(BoykisserCommands::configList))
                .then(Commands.literal("get")
                    .then(Commands.argument("key", StringArgumentType.word())
                        .suggests(CONFIG_KEYS)
                        .executes(BoykisserCommands::configGet)))
                .then(Commands.literal("set")
                    .then(Commands.argument("key", StringArgumentType.word())
                        .suggests(CONFIG_KEYS)
                        .then(Commands.argument("value", StringArgumentType.greedyString())
                            .executes(BoykisserCommands::configSet)))))
            // Usage counters and a manual flush (op-gated).
            .then(Commands.literal("analytics").requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(BoykisserCommands::analytics)
                .then(Commands.literal("flush").executes(BoykisserCommands::analyticsFlush)));

        // The root is registered first; the aliases that follow are separate roots that reuse the
        // same locate handler.
        dispatcher.register(root);
        // Locate aliases.
        dispatcher.register(Commands.literal("locate")
            .then(Commands.literal("boykisser").executes(BoykisserCommands::locate)));
        // The third route to locate, alongside /boykisser locate and the boykisser branch under
        // locate.
        dispatcher.register(Commands.literal("locateboykisser").executes(BoykisserCommands::locate));
    }

    /**
     * Reads the data through the level the command source is in; revive instead looks it up from
     * the overworld.
     */
    private static BoykisserWorldData data(CommandContext<CommandSourceStack> ctx) {
        return BoykisserWorldData.get(ctx.getSource().getLevel());
    }

    /** The tracked cat, or {@code null}. */
    private static BoykisserEntity cat(CommandContext<CommandSourceStack> ctx) {
        // Returns null when no tracked cat is found, so every caller checks for null before using
        // it.
        return BoykisserWorldData.findTrackedCat(ctx.getSource().getServer(), data(ctx));
    }

    /** Clickable coordinate readout: clicking suggests a /tp command. */
    private static Component coords(BlockPos pos) {
        // SUGGEST_COMMAND only places the /tp text in the chat box for the user to send, so
        // running it still depends on the user's own permission for /tp.
        return Component.literal("[" + pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + "]")
            .withStyle(style -> style.withColor(ChatFormatting.AQUA)
                .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND,
                    "/tp @s " + pos.getX() + " " + pos.getY() + " " + pos.getZ()))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    Component.translatable("boykisser.command.click_teleport"))));
    }

    private static int locate(CommandContext<CommandSourceStack> ctx) {
        BoykisserWorldData data = data(ctx);
        // hasSpawned alone is not enough: a stored spawn location equal to BlockPos.ZERO is also
        // treated as no shrine.
        if (!data.hasSpawned() || data.getSpawnLocation().equals(BlockPos.ZERO)) {
            ctx.getSource().sendFailure(Component.translatable("boykisser.command.no_shrine"));
            return 0;
        }

        BlockPos shrine = data.getSpawnLocation();
        // Straight-line distance from the source's block position, square-rooted and truncated to
        // an int. For example, an offset of (30, 0, 40) gives distSqr 2500 and dist 50.
        int dist = (int) Math.sqrt(BlockPos.containing(ctx.getSource().getPosition())
            .distSqr(shrine));
        ctx.getSource().sendSuccess(() -> Component.translatable(
            "boykisser.command.shrine_at", coords(shrine), dist), false);

        BoykisserEntity cat = cat(ctx);
        // The cat line is added only when a cat is found, and it names the cat's dimension because
        // the cat may be in a different one from the caller.
        if (cat != null) {
            ctx.getSource().sendSuccess(() -> Component.translatable(
                "boykisser.command.cat_at", coords(cat.blockPosition()),
                cat.level().dimension().location().toString()), false);
        }
        return 1;
    }

    private static int status(CommandContext<CommandSourceStack> ctx) {
        BoykisserWorldData data = data(ctx);
        BoykisserEntity cat = cat(ctx);

        // Checks run in this order, so each earlier state hides the later ones. For example,
        // spawned, not dead and no cat found gives unloaded, which becomes the key
        // boykisser.command.status.unloaded.
        String state = !data.hasSpawned() ? "not_spawned"
            : data.isDead() ? "dead"
            : cat == null ? "unloaded"
            : cat.isTame() ? "tamed" : "wild";
        ctx.getSource().sendSuccess(() -> Component.translatable("boykisser.command.status." + state), false);

        if (cat != null) {
            // Current health is shown with one decimal, max health with none, and mood as its
            // lowercased enum name. For example, 17.5 out of 20 prints as 17.5 and 20.
            ctx.getSource().sendSuccess(() -> Component.translatable(
                "boykisser.command.status.health",
                String.format("%.1f", cat.getHealth()),
                String.format("%.0f", cat.getMaxHealth()),
                cat.getMood().name().toLowerCase()), false);
            // The owner line appears only for a tamed cat whose owner getOwner can resolve.
            if (cat.isTame() && cat.getOwner() != null) {
                ctx.getSource().sendSuccess(() -> Component.translatable(
                    "boykisser.command.status.owner", cat.getOwner().getName()), false);
            }
            ctx.getSource().sendSuccess(() -> Component.translatable(
                "boykisser.command.status.inventory",
                Component.translatable(cat.hasInventory() ? "boykisser.yes" : "boykisser.no")), false);
        }
        return 1;
    }

    /** Ops and pet owners may issue direct orders; strangers may not. */
    private static boolean controls(CommandSourceStack source, BoykisserEntity cat) {
        // getPlayer is null for non-player sources, which can then pass only through the
        // permission check.
        ServerPlayer player = source.getPlayer();
        return source.hasPermission(Commands.LEVEL_GAMEMASTERS) || (player != null && cat.isTame() && cat.isOwnedBy(player));
    }

    private static int sit(CommandContext<CommandSourceStack> ctx, boolean sit) {
        BoykisserEntity cat = cat(ctx);
        if (cat == null) {
            ctx.getSource().sendFailure(Component.translatable("boykisser.command.no_cat"));
            return 0;
        }
        if (!controls(ctx.getSource(), cat)) {
            ctx.getSource().sendFailure(Component.translatable("boykisser.command.not_owner"));
            return 0;
        }
        // true orders the cat to sit and false releases it; the same handler backs both the sit
        // and stand literals.
        cat.setOrderedToSit(sit);
        ctx.getSource().sendSuccess(() -> Component.translatable(
            sit ? "boykisser.command.sitting" : "boykisser.command.standing"), false);
        return 1;
    }

    /** Stand up and teleport the cat to the caller (even across dimensions). */
    private static int come(CommandContext<CommandSourceStack> ctx) {
        BoykisserEntity cat = cat(ctx);
        ServerPlayer player = ctx.getSource().getPlayer();
        // A non-player source gets the no_cat message even when a cat exists, because come needs a
        // destination player.
        if (cat == null || player == null) {
            ctx.getSource().sendFailure(Component.translatable("boykisser.command.no_cat"));
            return 0;
        }
        if (!controls(ctx.getSource(), cat)) {
            ctx.getSource().sendFailure(Component.translatable("boykisser.command.not_owner"));
            return 0;
        }
        // The sit order is cleared first, so the cat is standing when it arrives.
        cat.setOrderedToSit(false);
        // Different level objects mean different dimensions; teleportAcrossDimensions covers that
        // case, while teleportTo moves the cat within its current level.
        if (cat.level() != player.level()) {
            cat.teleportAcrossDimensions(player);
        } else {
            cat.teleportTo(player.getX(), player.getY(), player.getZ());
        }
        ctx.getSource().sendSuccess(() -> Component.translatable("boykisser.command.came"), false);
        return 1;
    }

    private static int inventory(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            // A console source returns 0 with no message.
            return 0;
        }
        // Returns 1 only when openNearestOwnedInventory reports success.
        return BoykisserEntity.openNearestOwnedInventory(player) ? 1 : 0;
    }

    private static int tpToCat(CommandContext<CommandSourceStack> ctx) {
        BoykisserEntity cat = cat(ctx);
        ServerPlayer player = ctx.getSource().getPlayer();
        if (cat == null || player == null) {
            ctx.getSource().sendFailure(Component.translatable("boykisser.command.no_cat"));
            return 0;
        }
        // The cast relies on the cat's level being a ServerLevel on the server side. The player
        // keeps their own yaw and pitch rather than taking the cat's.
        player.teleportTo((ServerLevel) cat.level(), cat.getX(), cat.getY(), cat.getZ(),
            player.getYRot(), player.getXRot());
        return 1;
    }

    private static int revive(CommandContext<CommandSourceStack> ctx) {
        // Revive always uses the overworld's data, whatever level the command runs in.
        ServerLevel level = ctx.getSource().getServer().overworld();
        BoykisserWorldData data = BoykisserWorldData.get(level);
        if (!data.hasSpawned()) {
            ctx.getSource().sendFailure(Component.translatable("boykisser.command.no_shrine"));
            return 0;
        }
        // Refuses while a tracked cat is still found, so revive cannot create a second tracked cat
        // through this command.
        if (BoykisserWorldData.findTrackedCat(ctx.getSource().getServer(), data) != null) {
            ctx.getSource().sendFailure(Component.translatable("boykisser.command.already_alive"));
            return 0;
        }
        // From the console getPlayer is null, and that null is passed through to reviveAtShrine
        // unchanged.
        ModEventHandler.reviveAtShrine(level, ctx.getSource().getPlayer(), data);
        ctx.getSource().sendSuccess(() -> Component.translatable("boykisser.command.revived"), true);
        return 1;
    }

    private static int reset(CommandContext<CommandSourceStack> ctx) {
        // Needs permission level 3, one above the other op commands, and resets the data for the
        // source's level.
        data(ctx).reset();
        ctx.getSource().sendSuccess(() -> Component.translatable("boykisser.command.reset"), true);
        return 1;
    }

    /** Shock the target at the given level if they wear a collar. */
    private static int shock(CommandContext<CommandSourceStack> ctx, int level)
        throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
        // The collar check comes first, so an uncollared target gets no_collar and
        // ShockService.shock is never called.
        if (!ShockService.isWearingCollar(target)) {
            ctx.getSource().sendFailure(Component.translatable(
                "boykisser.command.no_collar", target.getName()));
            return 0;
        }
        // getEntity is null for console sources and is passed on as the cause. A false result
        // still sends feedback, using shock_blocked, but the command returns 0.
        boolean ok = ShockService.shock(target, level, ctx.getSource().getEntity());
        ctx.getSource().sendSuccess(() -> Component.translatable(
            ok ? "boykisser.command.shocked" : "boykisser.command.shock_blocked",
            target.getName()), true);
        return ok ? 1 : 0;
    }

    /** Vibrate the target's collar at the given intensity. */
    private static int vibrate(CommandContext<CommandSourceStack> ctx, int intensity)
        throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
        // The same collar gate as shock, giving the same no_collar failure.
        if (!ShockService.isWearingCollar(target)) {
            ctx.getSource().sendFailure(Component.translatable(
                "boykisser.command.no_collar", target.getName()));
            return 0;
        }
        // Unlike shock, no result is checked here, so vibrated is always reported once the collar
        // check passes.
        ShockService.vibrate(target, intensity, 1);
        ctx.getSource().sendSuccess(() -> Component.translatable(
            "boykisser.command.vibrated", target.getName()), true);
        return 1;
    }

    // --- server logic config ------------------------------------------------

    private static int configList(CommandContext<CommandSourceStack> ctx) {
        // One chat line per snapshot entry, key in gold and value in white, listed in the map's
        // iteration order.
        for (var entry : ServerSettings.snapshot().entrySet()) {
            ctx.getSource().sendSuccess(() -> Component.literal(entry.getKey())
                .withStyle(ChatFormatting.GOLD)
                .append(Component.literal(" = " + entry.getValue()).withStyle(ChatFormatting.WHITE)),
                false);
        }
        return 1;
    }

    private static int configGet(CommandContext<CommandSourceStack> ctx) {
        String key = StringArgumentType.getString(ctx, "key");
        // find returns null for a key not in the settings, which gives the unknown failure.
        ServerSettings.Entry entry = ServerSettings.find(key);
        if (entry == null) {
            ctx.getSource().sendFailure(Component.translatable("boykisser.config.unknown", key));
            return 0;
        }
        ctx.getSource().sendSuccess(() -> Component.literal(entry.key() + " = " + entry.read()), false);
        return 1;
    }

    private static int configSet(CommandContext<CommandSourceStack> ctx) {
        String key = StringArgumentType.getString(ctx, "key");
        String value = StringArgumentType.getString(ctx, "value");
        // Any false result from apply, whatever its cause, gives the same invalid message naming
        // only the key.
        if (!ServerSettings.apply(key, value)) {
            ctx.getSource().sendFailure(Component.translatable("boykisser.config.invalid", key));
            return 0;
        }
        // The value is read back through find after applying, so the message shows what is now
        // stored rather than the raw text typed.
        ctx.getSource().sendSuccess(() -> Component.translatable(
            "boykisser.config.updated", key, ServerSettings.find(key).read()), true);
        // The broadcast follows a successful set only, keeping clients in step with the server
        // settings.
        ModNetworking.broadcastSnapshot(ctx.getSource().getServer());
        return 1;
    }

    // --- analytics ------------------------------------------------------------

    /** Print the counter totals; works whether or not analytics is configured. */
    private static int analytics(CommandContext<CommandSourceStack> ctx) {
        // Totals are fetched once; the header reports whether analytics is configured even when it
        // is not.
        Map<String, Long> totals = Analytics.totals();
        ctx.getSource().sendSuccess(() -> Component.translatable("boykisser.analytics.header",
            Component.translatable(Analytics.isConfigured()
                ? "boykisser.analytics.on" : "boykisser.analytics.off")), false);
        // An empty map prints the empty note, and the forEach below then adds nothing.
        if (totals.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.translatable("boykisser.analytics.empty"), false);
        }
        totals.forEach((key, value) -> ctx.getSource().sendSuccess(() -> Component.literal(key)
            .withStyle(ChatFormatting.GOLD)
            .append(Component.literal(": " + value).withStyle(ChatFormatting.WHITE)), false));
        return 1;
    }

    /** Flush analytics now; fails if analytics is not configured. */
    private static int analyticsFlush(CommandContext<CommandSourceStack> ctx) {
        // Without configuration nothing is flushed and the command returns 0.
        if (!Analytics.isConfigured()) {
            ctx.getSource().sendFailure(Component.translatable("boykisser.analytics.not_configured"));
            return 0;
        }
        // The server is passed to flush, and success feedback is sent only to the caller.
        Analytics.flush(ctx.getSource().getServer());
        ctx.getSource().sendSuccess(() -> Component.translatable("boykisser.analytics.flushed"), false);
        return 1;
    }
}
