/*
 * While a stun end tick stored in a Creeper's persistent data lies ahead of the world time, every
 * tick starts by zeroing the shadowed swell counter, calling m_32283_ with -1 and writing false to
 * the ignited data flag.
 */
package com.yourname.damageoverhaul.mixin;

import com.yourname.damageoverhaul.event.ImpactEffectHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Creeper.class)
public abstract class MixinCreeperStun {

    @Shadow private int f_32270_; // swell
    @Shadow @Final private static EntityDataAccessor<Boolean> f_32275_; // DATA_IS_IGNITED

    @Inject(method = "tick", at = @At("HEAD"))
    private void damageoverhaul$cancelSwell(CallbackInfo ci) {
        Creeper creeper = (Creeper) (Object) this;
        CompoundTag tag = creeper.getPersistentData();
        if (!tag.m_128441_(ImpactEffectHandler.STUN_END_TICK_KEY)) return;

        long endTick = tag.m_128454_(ImpactEffectHandler.STUN_END_TICK_KEY);
        // The comparison makes endTick exclusive: with endTick 1000, tick 999 is still stunned and
        // tick 1000 runs normally.
        if (creeper.m_9236_().m_46467_() >= endTick) return;

        f_32270_ = 0;
        creeper.m_32283_(-1);
        creeper.m_20088_().m_135381_(f_32275_, false);
    }
}
