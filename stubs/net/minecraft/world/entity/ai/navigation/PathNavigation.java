// Stand-in for Minecraft's PathNavigation.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public boolean running;

    public void m_26573_() { running = false; }
}
