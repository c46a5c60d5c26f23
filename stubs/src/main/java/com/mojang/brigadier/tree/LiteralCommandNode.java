// Stand-in for Brigadier's LiteralCommandNode (not the real class): a fixed word in the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    public boolean matches(StringReader reader) {
        String rest = reader.getRemaining();
        return rest.startsWith(literal) && (rest.length() == literal.length() || rest.charAt(literal.length()) == ' ');
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        if (!matches(reader)) {
            throw new CommandSyntaxException("Expected literal " + literal, reader.getString(), reader.getCursor());
        }
        reader.setCursor(reader.getCursor() + literal.length());
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // On no match this still returns the builder's collected suggestions, where Brigadier
        // returns an empty result; the dispatcher here ignores the result.
        if (literal.toLowerCase().startsWith(builder.getRemainingLowerCase())) {
            builder.suggest(literal);
        }
        return builder.buildFuture();
    }
}
