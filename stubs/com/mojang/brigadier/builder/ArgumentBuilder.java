// Stand-in for Brigadier's literal and argument builders: one node of a command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ArgumentBuilder<S> {
    private final String name;
    /** Parses the word of an argument node; null for a literal node. */
    private final Function<String, ?> parser;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Command<S> command;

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

    public Command<S> getCommand() {
        return command;
    }

    /** The child that takes the word, a matching literal first; an argument's value goes into the context. */
    public ArgumentBuilder<S> child(String word, CommandContext<S> context) {
        for (ArgumentBuilder<S> child : children) {
            if (child.parser == null && child.name.equals(word)) return child;
        }
        for (ArgumentBuilder<S> child : children) {
            if (child.parser == null) continue;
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
