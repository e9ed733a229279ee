// Stand-in for Brigadier's Command: the code run when a command's words are complete.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

@FunctionalInterface
public interface Command<S> {
    /**
     * Unlike Brigadier, declares no CommandSyntaxException.
     */
    int run(CommandContext<S> context);
}
