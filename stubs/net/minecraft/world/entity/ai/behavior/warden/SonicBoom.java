// Stand-in for Minecraft's SonicBoom.
package net.minecraft.world.entity.ai.behavior.warden;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.monster.warden.Warden;

public class SonicBoom implements BehaviorControl<Warden> {
    public boolean running;

    public boolean isRunning() { return running; }
    /**
     * Stopping only clears the flag; in Minecraft stopping marks the behaviour stopped, and the
     * sonic boom also puts the warden on cooldown.
     */
    public void m_22562_(ServerLevel level, Warden warden, long gameTime) { running = false; }
}
