/*
 * Before each Mob server AI step, while the stored stun end tick is ahead of world time, it calls
 * the shared cancelOngoingAction, zeroes two float setters, passes false to a third, then cancels
 * the step so the mob's own AI skips that tick.
 */
package com.yourname.damageoverhaul.mixin;

import com.yourname.damageoverhaul.event.ImpactEffectHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class MixinMobStunAI {

    @Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
    private void damageoverhaul$stunAI(CallbackInfo ci) {
        Mob mob = (Mob) (Object) this;
        CompoundTag tag = mob.getPersistentData();
        if (!tag.m_128441_(ImpactEffectHandler.STUN_END_TICK_KEY)) return;

        long endTick = tag.m_128454_(ImpactEffectHandler.STUN_END_TICK_KEY);
        // Same exclusive bound as the Creeper mixin: endTick 1000 ends the stun at tick 1000.
        if (mob.m_9236_().m_46467_() >= endTick) {
            tag.m_128473_(ImpactEffectHandler.STUN_END_TICK_KEY);
            return;
        }

        ImpactEffectHandler.cancelOngoingAction(mob);
        mob.m_21570_(0.0F);
        mob.m_21564_(0.0F);
        mob.m_6862_(false);
        ci.cancel();
    }
}
