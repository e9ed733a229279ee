// Stand-in for Brigadier's IntegerArgumentType: an int argument (a bad number is not taken).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

import java.util.function.Function;

public final class IntegerArgumentType {
    public static Function<String, Integer> integer() {
        return Integer::parseInt;
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return (Integer) context.getArgument(name);
    }
}
