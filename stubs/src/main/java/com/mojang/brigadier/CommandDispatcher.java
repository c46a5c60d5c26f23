// Stand-in for Brigadier's CommandDispatcher (not the real class): parses, runs and completes command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Brigadier's dispatcher, this stub has no redirects, forks or ParseResults step. Its
 * getCompletionSuggestions takes the raw string, drops a leading slash and returns a plain list of
 * completions for the word after the last space.
 */
public class CommandDispatcher<S> {
    public static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    public static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    private record Parse<S>(List<CommandNode<S>> nodes, Map<String, Object> args, int cursor,
                            CommandSyntaxException error) {
    }

    /**
     * Returns the root's child after merging, which may be an earlier node, where Brigadier
     * returns the newly built node.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> p = parse(root, new StringReader(input), source, List.of(), Map.of());
        if (p.cursor() < input.length()) {
            if (p.error() != null) {
                throw p.error();
            }
            int at = p.cursor() < input.length() && input.charAt(p.cursor()) == ' ' ? p.cursor() + 1 : p.cursor();
            throw new CommandSyntaxException(p.nodes().isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT, input, at);
        }
        CommandNode<S> last = p.nodes().isEmpty() ? null : p.nodes().get(p.nodes().size() - 1);
        if (last == null || last.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN_COMMAND, input, input.length());
        }
        return last.getCommand().run(new CommandContext<>(source, input, p.args()));
    }

    public List<String> getCompletionSuggestions(String input, S source) {
        if (input.startsWith("/")) {
            input = input.substring(1);
        }
        int split = input.lastIndexOf(' ');
        String prefix = split < 0 ? "" : input.substring(0, split);
        Parse<S> p = split < 0 ? new Parse<>(List.of(), Map.of(), 0, null)
            : parse(root, new StringReader(prefix), source, List.of(), Map.of());
        if (p.cursor() != prefix.length()) {
            return List.of();
        }
        CommandNode<S> node = p.nodes().isEmpty() ? root : p.nodes().get(p.nodes().size() - 1);
        SuggestionsBuilder builder = new SuggestionsBuilder(input, split + 1);
        CommandContext<S> context = new CommandContext<>(source, input, p.args());
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source)) {
                try {
                    child.listSuggestions(context, builder);
                } catch (CommandSyntaxException ignored) {
                    // no suggestions from this child
                }
            }
        }
        return builder.build().getList();
    }

    private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, List<CommandNode<S>> nodes,
                           Map<String, Object> args) {
        int start = reader.getCursor();
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source) && child instanceof LiteralCommandNode<S> literal && literal.matches(reader)) {
                candidates.add(child);
            }
        }
        if (candidates.isEmpty()) {
            for (CommandNode<S> child : node.getChildren()) {
                if (child.canUse(source) && !(child instanceof LiteralCommandNode)) {
                    candidates.add(child);
                }
            }
        }
        Parse<S> best = null;
        List<CommandSyntaxException> errors = new ArrayList<>();
        for (CommandNode<S> child : candidates) {
            StringReader r = new StringReader(reader.getString());
            r.setCursor(start);
            Map<String, Object> childArgs = new HashMap<>(args);
            try {
                child.parse(r, childArgs);
                if (r.canRead() && r.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                        r.getString(), r.getCursor());
                }
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            List<CommandNode<S>> childNodes = new ArrayList<>(nodes);
            childNodes.add(child);
            Parse<S> result;
            if (r.canRead(2) && !child.getChildren().isEmpty()) {
                r.skip();
                result = parse(child, r, source, childNodes, childArgs);
            } else {
                result = new Parse<>(childNodes, childArgs, r.getCursor(), null);
            }
            if (best == null || result.cursor() > best.cursor()) {
                best = result;
            }
        }
        if (best != null) {
            return best;
        }
        int at = start > 0 ? start - 1 : 0;
        return new Parse<>(nodes, args, at, errors.size() == 1 ? errors.get(0) : null);
    }
}
