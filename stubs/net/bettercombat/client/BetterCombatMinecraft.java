// Stand-in for Better Combat's upswing state.
package net.bettercombat.client;

import net.minecraft.client.Minecraft;

public class BetterCombatMinecraft extends Minecraft {
    public int upswingTicks;
    public boolean swinging;

    public void cancelUpswing() { swinging = false; }
}
