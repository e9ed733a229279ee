// Stand-in for Minecraft's ListTag: an NBT list of compounds.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<CompoundTag> {
    public CompoundTag m_128728_(int index) {
        // Out of range throws; Minecraft returns an empty compound.
        return get(index);
    }
}
