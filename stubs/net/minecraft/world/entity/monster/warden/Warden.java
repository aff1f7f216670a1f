// Stand-in for Minecraft's Warden.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;

public class Warden extends Mob {
    /**
     * Starts with no behaviours, whereas Minecraft builds a warden's brain with its full behaviour
     * set, sonic boom included.
     */
    private final Brain<Warden> brain = new Brain<>();

    public Warden(EntityType type, Level level) { super(type, level); }

    public Brain<Warden> m_6274_() { return brain; }
}
