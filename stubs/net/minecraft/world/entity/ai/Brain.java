// Stand-in for Minecraft's Brain.
package net.minecraft.world.entity.ai;

import java.util.*;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;

public class Brain<E extends LivingEntity> {
    /**
     * A flat public list; Minecraft's brain files behaviours by activity and priority, and its
     * running list draws from those.
     */
    public final List<BehaviorControl<? super E>> behaviors = new ArrayList<>();

    public List<BehaviorControl<? super E>> m_21956_() {
        return behaviors.stream().filter(BehaviorControl::isRunning).toList();
    }
}
