// Stand-in for Brigadier's StringArgumentType: a single word argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

import java.util.function.Function;

public final class StringArgumentType {
    public static Function<String, String> word() {
        // Takes any word, unlike Brigadier's word(), which allows only letters, digits and _-.+
        // unquoted.
        return word -> word;
    }

    public static String getString(CommandContext<?> context, String name) {
        return (String) context.getArgument(name);
    }
}
