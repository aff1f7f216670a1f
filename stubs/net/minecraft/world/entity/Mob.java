// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation();
    public LivingEntity target;
    public float xxa, zza;
    public int noActionTime;

    public Mob(EntityType type, Level level) { super(type, level); }

    public void m_6710_(LivingEntity target) { this.target = target; }
    public PathNavigation m_21573_() { return navigation; }
    public void m_21570_(float xxa) { this.xxa = xxa; }
    public void m_21564_(float zza) { this.zza = zza; }

    /**
     * Unlike Minecraft's goal and navigation ticks, any target here just sets running and zza to
     * 1.
     */
    @Override
    protected void serverAiStep() {
        noActionTime++;
        if (target == null) return;
        navigation.running = true;
        zza = 1.0F;
    }
}
