// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

import java.util.*;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    public boolean isDown;

    public KeyMapping() { ALL.add(this); }

    /**
     * Only releases each mapping; Minecraft's releaseAll also resets each mapping's click count.
     */
    public static void m_90847_() { for (KeyMapping mapping : ALL) mapping.m_7249_(false); }

    public void m_7249_(boolean down) { isDown = down; }
}
