// Stand-in for Minecraft's Commands: makes literal and argument nodes of a command tree.
package net.minecraft.commands;

import com.mojang.brigadier.builder.ArgumentBuilder;

import java.util.function.Function;

public class Commands {
    public static ArgumentBuilder<CommandSourceStack> m_82127_(String literal) {
        return new ArgumentBuilder<>(literal, null);
    }

    public static ArgumentBuilder<CommandSourceStack> m_82129_(String name, Function<String, ?> type) {
        return new ArgumentBuilder<>(name, type);
    }
}
