// Stand-in for Forge's ForgeRegistries: the block registry (a block is registered under the id it is first named by).
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final BlockRegistry BLOCKS = new BlockRegistry();

    public static class BlockRegistry {
        public ResourceLocation getKey(Block block) {
            return block.id();
        }
    }
}
