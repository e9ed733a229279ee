// Stand-in for Minecraft's server Main: a console that loads the mod, starts the server and reads lines from standard input.
package net.minecraft.server;

import com.example.examplemod.ExampleMod;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public class Main {
    public static void main(String[] args) throws Exception {
        FMLJavaModLoadingContext.loadMod(ExampleMod.class, Path.of("config"));
        MinecraftServer server = new MinecraftServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Unlike Minecraft's server Main, no world folder is read or saved. Each line is a slash
        // command or one of break, place, set, tick, restart or scores, and stop or the end of
        // input quits.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.isBlank()) run(server, line.trim());
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
    }

    private static void run(MinecraftServer server, String line) {
        if (line.startsWith("/")) {
            server.runCommand(line.substring(1));
            return;
        }
        String[] words = line.split("\\s+");
        ServerLevel level = server.overworld();
        switch (words[0]) {
            case "break" -> {
                BlockPos pos = pos(words);
                MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos)));
                level.setBlock(pos, Blocks.f_50016_.m_49966_());
            }
            case "place" -> {
                BlockPos pos = pos(words);
                level.setBlock(pos, state(words));
                MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, level.m_8055_(pos)));
            }
            case "set" -> level.setBlock(pos(words), state(words));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) server.tick();
            }
            case "restart" -> server.restart();
            case "scores" -> server.m_129896_().scoreLines().forEach(System.out::println);
            default -> throw new IllegalArgumentException("Unknown line: " + line);
        }
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static BlockState state(String[] words) {
        ResourceLocation id = ResourceLocation.m_135820_(words[4]);
        if (id == null) throw new IllegalArgumentException("Invalid block id: " + words[4]);
        return new Block(id).m_49966_();
    }
}
