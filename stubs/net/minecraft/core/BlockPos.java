// Stand-in for Minecraft's BlockPos: an immutable block position with value equality.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public record BlockPos(int x, int y, int z) {
    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    public BlockPos m_7949_() {
        return this;
    }

    /** Every position of the box between the two corners, both included. */
    public static Iterable<BlockPos> m_121940_(BlockPos min, BlockPos max) {
        // Each position is new; Minecraft reuses one mutable position.
        List<BlockPos> positions = new ArrayList<>();
        for (int x = min.x; x <= max.x; x++)
            for (int y = min.y; y <= max.y; y++)
                for (int z = min.z; z <= max.z; z++)
                    positions.add(new BlockPos(x, y, z));
        return positions;
    }
}
