// Stand-in for Minecraft's Creeper.
package net.minecraft.world.entity.monster;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class Creeper extends Mob {
    private static final EntityDataAccessor<Boolean> f_32275_ = new EntityDataAccessor<>();
    private int f_32270_;
    private int swellDir = -1;
    public boolean exploded;

    public Creeper(EntityType type, Level level) {
        super(type, level);
        m_20088_().m_135381_(f_32275_, false);
    }

    public void m_32283_(int swellDir) { this.swellDir = swellDir; }

    /**
     * Swell moves by the direction each tick, floored at 0 but uncapped, and reaching 30 only sets
     * a flag; Minecraft caps swell and makes the creeper explode.
     */
    @Override
    public void tick() {
        if (m_20088_().get(f_32275_)) swellDir = 1;
        f_32270_ = Math.max(0, f_32270_ + swellDir);
        if (f_32270_ >= 30) exploded = true;
        super.tick();
    }
}
