// Stand-in for Minecraft's MinecraftServer: one overworld, the scoreboard, the tick count and the command dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;

import java.util.List;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final Scoreboard scoreboard = new Scoreboard();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private int tickCount;

    /** Starts the server: the commands are registered through RegisterCommandsEvent. */
    public MinecraftServer() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public Scoreboard m_129896_() {
        return scoreboard;
    }

    public int m_129921_() {
        return tickCount;
    }

    public Iterable<ServerLevel> m_129785_() {
        // Only the overworld; Minecraft also has the nether and the end.
        return List.of(overworld);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** Runs a command (without its slash) in the overworld, as the console. */
    public int runCommand(String command) {
        return runCommand(command, 4);
    }

    /** Runs a command (without its slash) in the overworld, as a source of this permission level. */
    public int runCommand(String command, int permissionLevel) {
        return dispatcher.execute(command, new CommandSourceStack(overworld, permissionLevel));
    }

    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Saves the data and loads it anew, as a stop and start would; blocks and scores stay. */
    public void restart() {
        overworld.m_8895_().save();
        tickCount = 0;
    }
}
