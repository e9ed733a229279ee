// Stand-in for Brigadier's literal and argument builders: one node of a command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    private final String name;
    /** Parses the word of an argument node; null for a literal node. */
    private final Function<String, ?> parser;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    public ArgumentBuilder(String name, Function<String, ?> parser) {
        this.name = name;
        this.parser = parser;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /** Only a source that passes the requirement sees this node. */
    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public Command<S> getCommand() {
        return command;
    }

    /** The child that the source may use and that takes the word, a matching literal first; an argument's value goes into the context. */
    public ArgumentBuilder<S> child(String word, CommandContext<S> context) {
        for (ArgumentBuilder<S> child : children) {
            if (child.parser == null && child.name.equals(word) && child.requirement.test(context.getSource())) return child;
        }
        for (ArgumentBuilder<S> child : children) {
            if (child.parser == null || !child.requirement.test(context.getSource())) continue;
            // A refused word is an IllegalArgumentException here; Brigadier parsers throw
            // CommandSyntaxException.
            try {
                context.put(child.name, child.parser.apply(word));
                return child;
            } catch (IllegalArgumentException e) {
                // not this argument: try the next one
            }
        }
        return null;
    }
}
