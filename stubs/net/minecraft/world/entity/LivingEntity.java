// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;

public class LivingEntity extends Entity {
    public final List<ItemStack> armor = new ArrayList<>();
    public ItemStack mainHand = ItemStack.EMPTY, offHand = ItemStack.EMPTY;
    public boolean usingItem, jumping;

    public LivingEntity(EntityType type, Level level) { super(type, level); }

    public ItemStack m_21205_() { return mainHand; }
    public ItemStack m_21206_() { return offHand; }
    public Iterable<ItemStack> m_6168_() { return armor; }
    public boolean m_6117_() { return usingItem; }
    public void m_5810_() { usingItem = false; }
    public void m_6862_(boolean jumping) { this.jumping = jumping; }

    /**
     * Ignores the amount, health and hurt cooldown and posts only the hurt event; Minecraft posts
     * an attack event first, rejects hits during invulnerability ticks and applies the damage.
     */
    public boolean hurt(DamageSource source, float amount) {
        return !MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source));
    }

    @Override
    public void tick() {
        // When the tick event is not canceled, runs only the AI step; Minecraft then also runs the
        // entity's movement and living updates.
        if (!MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) serverAiStep();
    }

    protected void serverAiStep() {}
}
