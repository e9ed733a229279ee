// Stand-in for Minecraft's BlockState: the state of one block (only its default state here).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record BlockState(Block block) {
    public Block m_60734_() {
        return block;
    }

    public boolean m_60795_() {
        // Only minecraft:air; Minecraft also counts cave_air and void_air.
        return block.equals(Blocks.f_50016_);
    }
}
