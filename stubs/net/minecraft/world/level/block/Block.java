// Stand-in for Minecraft's Block: a kind of block, known by its registry id.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public record Block(ResourceLocation id) {
    /**
     * Makes a new state per call; Minecraft shares one.
     */
    public BlockState m_49966_() {
        return new BlockState(this);
    }
}
