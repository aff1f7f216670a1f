// Stand-in for Minecraft's BehaviorControl.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public interface BehaviorControl<E extends LivingEntity> {
    /**
     * Minecraft's interface reports a status value rather than a boolean, and also has start and
     * tick methods.
     */
    boolean isRunning();

    void m_22562_(ServerLevel level, E entity, long gameTime);
}
