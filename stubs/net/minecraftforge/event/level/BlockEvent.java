// Stand-in for Forge's BlockEvent: a block broken or placed by a player (entity).
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEvent {
    private final ServerLevel level;
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEvent(ServerLevel level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    /**
     * Unlike Forge's BreakEvent, takes no player and cannot be canceled.
     */
    public static class BreakEvent extends BlockEvent {
        public BreakEvent(ServerLevel level, BlockPos pos, BlockState state) {
            super(level, pos, state);
        }
    }

    /**
     * Unlike Forge's, carries no placing entity or placed-against state.
     */
    public static class EntityPlaceEvent extends BlockEvent {
        public EntityPlaceEvent(ServerLevel level, BlockPos pos, BlockState placedBlock) {
            super(level, pos, placedBlock);
        }

        public BlockState getPlacedBlock() {
            return getState();
        }
    }
}
