// Stand-in for Minecraft's CompoundTag: named values of an NBT compound.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void m_128365_(String key, Object tag) {
        values.put(key, tag);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    /** The list under the key, or an empty one (this stand-in's lists only hold compounds, type 10). */
    public ListTag m_128437_(String key, int type) {
        // type is ignored; Minecraft gives an empty list for another element type.
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }
}
