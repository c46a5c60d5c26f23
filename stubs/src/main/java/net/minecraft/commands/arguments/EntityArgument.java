// Stand-in for Minecraft's EntityArgument (not the real class): a single player by name, @s or @p.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    public record Selector(String text) {
    }

    public static EntityArgument player() {
        return new EntityArgument();
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readWord();
        // Only @s and @p pass as selectors, so @r fails here as an unknown selector, while
        // Minecraft accepts it as one player.
        String error = text.equals("@a") || text.equals("@e")
            ? "Only one player is allowed, but the provided selector allows more than one"
            : text.startsWith("@") && !text.equals("@s") && !text.equals("@p") ? "Unknown selector type '" + text + "'"
            : text.isEmpty() || text.length() > 16 && !text.startsWith("@") ? "Invalid name or UUID" : null;
        if (error != null) {
            reader.setCursor(start);
            throw new CommandSyntaxException(error, reader.getString(), start);
        }
        return new Selector(text);
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String text = context.getArgument(name, Selector.class).text();
        CommandSourceStack source = context.getSource();
        ServerPlayer found = null;
        if (text.equals("@s")) {
            found = source.getPlayer();
        } else if (text.equals("@p")) {
            Vec3 pos = source.getPosition();
            for (ServerPlayer p : source.getServer().getPlayerList().getPlayers()) {
                if (found == null || p.distanceToSqr(pos.x, pos.y, pos.z) < found.distanceToSqr(pos.x, pos.y, pos.z)) {
                    found = p;
                }
            }
        } else {
            found = source.getServer().getPlayerList().getPlayerByName(text);
        }
        if (found == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return found;
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> names = new ArrayList<>();
        if (context.getSource() instanceof SharedSuggestionProvider source) {
            names.addAll(source.getOnlinePlayerNames());
        }
        names.addAll(List.of("@p", "@s"));
        return SharedSuggestionProvider.suggest(names, builder);
    }
}
