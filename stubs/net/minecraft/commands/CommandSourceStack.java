// Stand-in for Minecraft's CommandSourceStack: who runs a command, with which permission level, in which level; its messages go to the console.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(ServerLevel level, int permissionLevel) {
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    /** Whether the source has at least this permission level (the console 4, a plain player 0). */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored; Minecraft can also notify other operators.
        System.out.println(message.get().text());
    }

    public void m_81352_(Component message) {
        System.out.println(message.text());
    }
}
