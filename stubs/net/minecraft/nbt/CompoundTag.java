// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag {
    /**
     * Holds only long values, while Minecraft's compound tag holds any tag type under a key.
     */
    private final Map<String, Long> tags = new HashMap<>();

    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public long m_128454_(String key) { return tags.getOrDefault(key, 0L); }
    public void m_128473_(String key) { tags.remove(key); }
    public void m_128356_(String key, long value) { tags.put(key, value); }
}
