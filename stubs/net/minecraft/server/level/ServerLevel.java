// Stand-in for Minecraft's ServerLevel: the blocks of one world (air where none was set) and its saved data.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

import java.util.HashMap;
import java.util.Map;

public class ServerLevel {
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public BlockState m_8055_(BlockPos pos) {
        // Gives air for every unset position, even outside build height, where Minecraft gives
        // void air.
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public boolean m_5776_() {
        return false;
    }
}
