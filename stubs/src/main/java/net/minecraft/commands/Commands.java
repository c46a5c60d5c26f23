// Stand-in for Minecraft's Commands (not the real class): the server's dispatcher and how a chat command runs.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;

public class Commands {
    public static final int LEVEL_ALL = 0;
    public static final int LEVEL_MODERATORS = 1;
    public static final int LEVEL_GAMEMASTERS = 2;
    public static final int LEVEL_ADMINS = 3;
    public static final int LEVEL_OWNERS = 4;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Coordinates are whole numbers only here, with no decimals, relative or local forms, and
        // no entity targets, all of which Minecraft's tp accepts.
        dispatcher.register(literal("tp").requires(s -> s.hasPermission(LEVEL_GAMEMASTERS))
                .then(argument("x", IntegerArgumentType.integer()).then(argument("y", IntegerArgumentType.integer())
                        .then(argument("z", IntegerArgumentType.integer()).executes(ctx -> teleport(ctx,
                                ctx.getSource().getPlayerOrException().getYRot(), ctx.getSource().getPlayerOrException().getXRot()))
                                .then(argument("yaw", IntegerArgumentType.integer()).then(argument("pitch", IntegerArgumentType.integer())
                                        .executes(ctx -> teleport(ctx, IntegerArgumentType.getInteger(ctx, "yaw"), IntegerArgumentType.getInteger(ctx, "pitch")))))))));
        // Summon here needs a position and takes no NBT, where Minecraft's defaults to the
        // source's position.
        dispatcher.register(literal("summon").requires(s -> s.hasPermission(LEVEL_GAMEMASTERS)).then(argument("entity", entry(BuiltInRegistries.ENTITY_TYPE))
                .then(argument("x", IntegerArgumentType.integer()).then(argument("y", IntegerArgumentType.integer())
                        .then(argument("z", IntegerArgumentType.integer()).executes(Commands::summon))))));
        dispatcher.register(literal("effect").requires(s -> s.hasPermission(LEVEL_GAMEMASTERS)).then(literal("give")
                .then(argument("targets", EntityArgument.player()).then(argument("effect", entry(BuiltInRegistries.MOB_EFFECT))
                        .executes(ctx -> giveEffect(ctx, 30, 0))
                        .then(argument("seconds", IntegerArgumentType.integer(1, 1000000))
                                .executes(ctx -> giveEffect(ctx, IntegerArgumentType.getInteger(ctx, "seconds"), 0))
                                .then(argument("amplifier", IntegerArgumentType.integer(0, 255)).executes(ctx -> giveEffect(ctx,
                                        IntegerArgumentType.getInteger(ctx, "seconds"), IntegerArgumentType.getInteger(ctx, "amplifier")))))))));
    }

    private static <T> ArgumentType<T> entry(Registry<T> registry) {
        return reader -> {
            int start = reader.getCursor();
            String id = reader.readWord();
            T value = id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+") ? registry.get(ResourceLocation.parse(id)) : null;
            if (value == null) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Can't find element '" + id + "' of type '" + registry.key().location() + "'", reader.getString(), start);
            }
            return value;
        };
    }

    private static int summon(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Entity entity = ctx.getArgument("entity", EntityType.class).create(ctx.getSource().getLevel());
        if (entity == null) {
            throw new CommandSyntaxException("Unable to summon entity");
        }
        // No world-bounds check or mob spawn setup runs here, unlike Minecraft's summon.
        entity.moveTo(IntegerArgumentType.getInteger(ctx, "x") + 0.5, IntegerArgumentType.getInteger(ctx, "y"), IntegerArgumentType.getInteger(ctx, "z") + 0.5, 0.0F, 0.0F);
        if (!ctx.getSource().getLevel().addFreshEntity(entity)) {
            throw new CommandSyntaxException("Unable to summon entity due to duplicate UUIDs");
        }
        ctx.getSource().sendSuccess(() -> Component.literal("Summoned new " + entity.getName().getString()), true);
        return 1;
    }

    private static int giveEffect(CommandContext<CommandSourceStack> ctx, int seconds, int amplifier) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(ctx, "targets");
        MobEffect effect = ctx.getArgument("effect", MobEffect.class);
        if (!target.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect), seconds * 20, amplifier))) {
            throw new CommandSyntaxException("Unable to apply this effect (target is either immune to effects, or has something stronger)");
        }
        ctx.getSource().sendSuccess(() -> Component.literal("Applied effect " + effect + " to " + target.getScoreboardName()), true);
        return 1;
    }

    private static int teleport(CommandContext<CommandSourceStack> ctx, float yaw, float pitch) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        double x = IntegerArgumentType.getInteger(ctx, "x") + 0.5;
        double y = IntegerArgumentType.getInteger(ctx, "y");
        double z = IntegerArgumentType.getInteger(ctx, "z") + 0.5;
        EntityTeleportEvent.TeleportCommand event = NeoForge.EVENT_BUS.post(new EntityTeleportEvent.TeleportCommand(player, x, y, z));
        if (event.isCanceled()) {
            return 0;
        }
        player.teleportTo(player.serverLevel(), event.getTargetX(), event.getTargetY(), event.getTargetZ(), yaw, pitch);
        // Feedback goes only to the teleported player, where Minecraft sends it through the
        // command source.
        player.sendSystemMessage(Component.literal("Teleported " + player.getScoreboardName() + " to " + x + ", " + y + ", " + z));
        return 1;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public int performPrefixedCommand(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getRawMessage()));
            String context = e.getContext();
            if (context != null) {
                source.sendFailure(Component.literal(context).withStyle(ChatFormatting.GRAY));
            }
            return 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
            return 0;
        }
    }
}
