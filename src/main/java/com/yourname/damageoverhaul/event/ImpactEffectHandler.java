/*
 * Runs a server-side toughness system driven by hurt events. Each hit takes a guard-break amount
 * from the attacker's held item config, or from its entity type's unarmed distribution when both
 * hands are empty. That amount is subtracted from the target's toughness, which lives in an
 * in-memory map keyed by entity UUID. When toughness falls to zero or below, the configured impact
 * effect is filtered by immunity and remapped, then applied as a push and a stun whose end tick
 * goes into persistent data. Every living tick expires stuns, damps some entities' horizontal
 * motion and regenerates toughness.
 */
package com.yourname.damageoverhaul.event;

import com.yourname.damageoverhaul.config.ConfigLoader;
import com.yourname.damageoverhaul.registry.ModMessages;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.behavior.warden.SonicBoom;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid = "damageoverhaul")
public class ImpactEffectHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("DamageOverhaul|Impact");

    /**
     * Non-players must wait this many ticks after their last qualifying hit before regeneration
     * starts.
     */
    private static final long REGEN_DELAY_TICKS = 20L;
    /**
     * Each regenerating tick closes 1/40 of the gap to the maximum, so the gap shrinks by a factor
     * of 39/40 per tick. For example, max 100 starting from 0 gains 2.5, then about 2.44.
     */
    private static final float REGEN_TICKS = 40.0f;

    // NBT 键（用于客户端同步）
    public static final String STUN_END_TICK_KEY = "damageoverhaul.stun_end_tick";

    // 运行时韧性状态（仅服务器端，不持久化）
    private static class ToughnessState {
        /**
         * Current toughness. It can go below zero and is rescaled whenever the computed maximum
         * changes.
         */
        float current;
        /**
         * Game time of the latest hit that subtracted toughness. It drives the regeneration delay
         * for non-players.
         */
        long lastDamageTick;
        /**
         * Maximum at the last rescale, used as the divisor for the next proportional rescale.
         */
        float lastMax;

        ToughnessState(float current, long lastDamageTick, float lastMax) {
            this.current = current;
            this.lastDamageTick = lastDamageTick;
            this.lastMax = lastMax;
        }
    }

    /**
     * One entry per entity that took a qualifying hit. Entries are removed only in onLivingTick,
     * when the entity's maximum toughness computes to zero or below.
     */
    private static final Map<UUID, ToughnessState> TOUGHNESS_STATES = new ConcurrentHashMap<>();

    /**
     * 攻击者为 LivingEntity 时检查破韧。
     */
    public static void checkImpact(LivingEntity target, DamageSource source) {
        if (target == null || target.m_9236_().f_46443_) return;

        // Hits without a living source entity leave toughness untouched.
        if (!(source.m_7639_() instanceof LivingEntity attacker)) return;

        // 获取攻击来源：优先主手武器，次选副手，空手走默认分布
        ItemStack weaponStack = attacker.m_21205_();
        if (weaponStack.m_41619_()) {
            weaponStack = attacker.m_21206_();
        }

        float guardBreak;
        String impactEffectId;

        // A held item that is unconfigured or has guardBreak of 0 or less ends the check. It does
        // not fall back to the unarmed distribution.
        if (!weaponStack.m_41619_()) {
            ResourceLocation weaponId = BuiltInRegistries.f_257033_.m_7981_(weaponStack.m_41720_());
            if (weaponId == null) return;
            ConfigLoader.WeaponGuardBreak wgb = ConfigLoader.getWeaponGuardBreak(weaponId.toString());
            if (wgb == null || wgb.guardBreak <= 0) return;
            guardBreak = wgb.guardBreak;
            impactEffectId = wgb.impactEffect;
        } else {
            // 空手：走实体类型默认分布
            ResourceLocation attackerId = BuiltInRegistries.f_256780_.m_7981_(attacker.m_6095_());
            if (attackerId == null) return;
            ConfigLoader.WeaponDistribution unarmed = ConfigLoader.getUnarmedDistribution(attackerId);
            if (unarmed == null || unarmed.guardBreak <= 0) return;
            guardBreak = unarmed.guardBreak;
            impactEffectId = unarmed.impactEffect;
        }

        // 受击者最大韧性
        float maxToughness = calculateMaxToughness(target);
        // Targets with no maximum toughness get no map entry and can never be impacted.
        if (maxToughness <= 0) return;

        // 获取/初始化韧性状态
        UUID uuid = target.m_20148_();
        long currentTick = target.m_9236_().m_46467_();
        ToughnessState state = TOUGHNESS_STATES.get(uuid);

        // A new entry starts at full toughness, then this hit is subtracted below.
        if (state == null) {
            state = new ToughnessState(maxToughness, currentTick, maxToughness);
            TOUGHNESS_STATES.put(uuid, state);
        } else if (state.lastMax > 0 && Math.abs(state.lastMax - maxToughness) > 0.0001) {
            // 最大韧性变化，同比例缩放
            state.current *= maxToughness / state.lastMax;
            state.lastMax = maxToughness;
        }

        // 扣减韧性
        state.current -= guardBreak;
        // Only qualifying hits refresh this timestamp, so other damage does not delay
        // regeneration.
        state.lastDamageTick = currentTick;

        // Above zero, the hit only wears toughness down. For example, 30 toughness minus 12 guard
        // break leaves 18 and nothing fires.
        if (state.current > 0) return;

        // 韧性归零，尝试触发冲击
        if (impactEffectId == null) {
            LOGGER.debug("[Impact] {} 被 {} 打破韧性，但无冲击效果",
                    target.m_7755_().getString(), attacker.m_7755_().getString());
            return;
        }

        // 检查免疫
        List<String> immune = getImmuneImpactEffects(target);
        if (immune != null && immune.contains(impactEffectId)) {
            LOGGER.debug("[Impact] {} 免疫冲击效果 {}", target.m_7755_().getString(), impactEffectId);
            return;
        }

        // 重映射
        Map<String, String> remap = getImpactEffectRemap(target);
        String effectId = impactEffectId;
        if (remap != null && remap.containsKey(effectId)) {
            String remapped = remap.get(effectId);
            LOGGER.debug("[Impact] {} 冲击效果 {} 重映射为 {}",
                    target.m_7755_().getString(), effectId, remapped);
            effectId = remapped;
        }

        ConfigLoader.ImpactEffect effect = ConfigLoader.getImpactEffect(effectId);
        if (effect == null) {
            LOGGER.debug("[Impact] {} 冲击效果 {} 未配置",
                    target.m_7755_().getString(), effectId);
            return;
        }

        // The push runs before the stun, and both use the remapped effect.
        applyDirectionalPush(target, attacker, effect);

        // 应用眩晕（服务器端取消动作 + 客户端阻止输入）
        if (effect.durationTick > 0) {
            applyStun(target, effect.durationTick);
        }

        // 触发后重置韧性
        state.current = maxToughness;

        LOGGER.info("[Impact] {} 被 {} 打破韧性（削韧={}），触发效果={} (up={}, lr={}, fb={}, dist={}, stun={}t)，韧性已重置",
                target.m_7755_().getString(), attacker.m_7755_().getString(),
                guardBreak, effect.id,
                effect.upDown, effect.leftRight, effect.forwardBackward, effect.distance,
                effect.durationTick);
    }

    // 应用眩晕效果：服务器端取消当前动作，玩家则通知客户端阻止输入
    private static void applyStun(LivingEntity target, int durationTick) {
        // Stored as absolute game time. At tick 500 with duration 40, the stun ends at 540.
        long endTick = target.m_9236_().m_46467_() + durationTick;
        CompoundTag tag = target.getPersistentData();
        tag.m_128356_(STUN_END_TICK_KEY, endTick);

        // Mobs have their action cancelled once here. Server players also get a message carrying
        // the entity id and end tick. Other living entities only get the stored tick, which
        // onLivingTick uses to damp their motion.
        if (target instanceof Mob mob) {
            cancelOngoingAction(mob);
        } else if (target instanceof ServerPlayer sp) {
            // 服务器端玩家：停止使用物品
            sp.m_5810_();
            // 通知客户端开始眩晕
            ModMessages.sendStunToPlayer(sp, target.m_19879_(), endTick);
        }
    }

    /**
     * 取消生物当前持续动作（服务器端）：停止使用物品 + 重置 AI 目标/路径，监守者还会停止音波攻击行为。
     */
    public static void cancelOngoingAction(Mob mob) {
        if (mob.m_6117_()) {
            mob.m_5810_();
        }
        mob.m_6710_(null);
        mob.m_21573_().m_26573_();

        if (mob instanceof Warden warden) {
            // The cast needs a server level. applyStun reaches here only after checkImpact has
            // returned for levels with f_46443_ set.
            ServerLevel level = (ServerLevel) warden.m_9236_();
            long gameTime = level.m_46467_();
            // Only behaviors returned by the brain's m_21956_ are examined. Each SonicBoom among
            // them has m_22562_ called with the current game time.
            for (BehaviorControl<? super Warden> behavior : warden.m_6274_().m_21956_()) {
                if (behavior instanceof SonicBoom) {
                    behavior.m_22562_(level, warden, gameTime);
                }
            }
        }
    }

    // ---- 韧性计算 ----

    private static float calculateMaxToughness(LivingEntity target) {
        float base;
        // Players use the config base plus charm toughness. Other entities use their type's
        // baseToughness, or 0 when unconfigured.
        if (target instanceof Player player) {
            base = ConfigLoader.getPlayerBaseToughness();
            base += CharmEffectHandler.getTotalToughness(player);
        } else {
            ResourceLocation entityId = BuiltInRegistries.f_256780_.m_7981_(target.m_6095_());
            ConfigLoader.EntityResistance er = entityId != null
                    ? ConfigLoader.getResistance(entityId) : null;
            base = er != null ? er.baseToughness : 0;
        }

        float armorToughness = 0;
        // Adds the configured toughness of each non-empty item from m_6168_. For example, base 10
        // with armor worth 5 and 3 gives 18. An unconfigured non-player without configured armor
        // totals 0.
        for (ItemStack slot : target.m_6168_()) {
            if (slot.m_41619_()) continue;
            ResourceLocation armorId = BuiltInRegistries.f_257033_.m_7981_(slot.m_41720_());
            if (armorId == null) continue;
            ConfigLoader.ArmorToughness at = ConfigLoader.getArmorToughness(armorId.toString());
            if (at != null) armorToughness += at.toughness;
        }

        return base + armorToughness;
    }

    // ---- 免疫/重映射查询 ----

    private static List<String> getImmuneImpactEffects(LivingEntity target) {
        // Players share one global list. Other entities use their type's list, where null means no
        // immunities.
        if (target instanceof Player) {
            return ConfigLoader.getPlayerImmuneImpactEffects();
        }
        ResourceLocation entityId = BuiltInRegistries.f_256780_.m_7981_(target.m_6095_());
        ConfigLoader.EntityResistance er = entityId != null
                ? ConfigLoader.getResistance(entityId) : null;
        return er != null ? er.immuneImpactEffects : null;
    }

    private static Map<String, String> getImpactEffectRemap(LivingEntity target) {
        // Same lookup as the immunity list. Null means no remapping.
        if (target instanceof Player) {
            return ConfigLoader.getPlayerImpactEffectRemap();
        }
        ResourceLocation entityId = BuiltInRegistries.f_256780_.m_7981_(target.m_6095_());
        ConfigLoader.EntityResistance er = entityId != null
                ? ConfigLoader.getResistance(entityId) : null;
        return er != null ? er.impactEffectRemap : null;
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Every hurt event goes through checkImpact, which does its own filtering by attacker and
        // configuration.
        checkImpact(event.getEntity(), event.getSource());
    }

    // ---- 服务器端每 tick：眩晕压制 + 韧性回复 ----

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().f_46443_) return;

        // 眩晕到期清除标记；未到期时压制部分实体的水平移动
        CompoundTag tag = entity.getPersistentData();
        // Mobs and players are not touched here while stunned. Mobs were handled once in
        // applyStun, and players are held by the client handler.
        if (tag.m_128441_(STUN_END_TICK_KEY)) {
            long stunEndTick = tag.m_128454_(STUN_END_TICK_KEY);
            if (entity.m_9236_().m_46467_() >= stunEndTick) {
                tag.m_128473_(STUN_END_TICK_KEY);
            } else if (!(entity instanceof Mob) && !(entity instanceof Player)) {
                // 非生物、非玩家实体压制水平运动
                Vec3 motion = entity.m_20184_();
                // Only X and Z velocity are zeroed; vertical motion is kept.
                entity.m_20334_(0, motion.f_82480_, 0);
            }
        }

        // 韧性回复
        UUID uuid = entity.m_20148_();
        // Entities never hit by a qualifying attack have no entry and skip regeneration.
        ToughnessState state = TOUGHNESS_STATES.get(uuid);
        if (state == null) return;

        float maxToughness = calculateMaxToughness(entity);
        // A maximum of zero or below discards the entry, so a later qualifying hit starts again at
        // full.
        if (maxToughness <= 0) {
            TOUGHNESS_STATES.remove(uuid);
            return;
        }

        // 最大韧性变化，同比例缩放
        if (state.lastMax > 0 && Math.abs(state.lastMax - maxToughness) > 0.0001) {
            state.current *= maxToughness / state.lastMax;
            state.lastMax = maxToughness;
        }

        // Clamps any overshoot and stops, since full toughness needs no regeneration.
        if (state.current >= maxToughness) {
            state.current = maxToughness;
            return;
        }

        // 生物受击后延迟1秒，玩家无延迟；每 tick 回复剩余差值的 1/REGEN_TICKS
        boolean shouldRegen;
        if (entity instanceof Player) {
            shouldRegen = true;
        } else {
            // For example, a hit at tick 100 lets regeneration resume at tick 120.
            shouldRegen = entity.m_9236_().m_46467_() - state.lastDamageTick >= REGEN_DELAY_TICKS;
        }

        if (shouldRegen) {
            // For example, max 100 and current 20 give a gap of 80, so this tick adds 2.0 and
            // reaches 22.
            float regenPerTick = (maxToughness - state.current) / REGEN_TICKS;
            state.current += regenPerTick;
            if (state.current > maxToughness) {
                state.current = maxToughness;
            }
        }
    }

    // ---- 方向速度 ----

    private static void applyDirectionalPush(LivingEntity target, LivingEntity attacker, ConfigLoader.ImpactEffect effect) {
        Vec3 pushDir = computeDirectionVector(target, effect);
        if (pushDir == null) return;
        double length = pushDir.m_82553_();
        // A zero-length direction, as when all three effect components are 0, gives no push.
        if (length < 1.0e-6) return;
        pushDir = pushDir.m_82490_(1.0 / length);
        // The unit direction is scaled to effect.distance * 0.3, then 0.2 is added upward.
        // Distance 5 straight forward gives horizontal speed 1.5 plus 0.2 up.
        Vec3 motion = pushDir.m_82490_(effect.distance * 0.3);
        target.m_5997_(motion.f_82479_, motion.f_82480_ + 0.2, motion.f_82481_);
        target.f_19864_ = true;
    }

    private static Vec3 computeDirectionVector(LivingEntity target, ConfigLoader.ImpactEffect effect) {
        // Axes come from the target's own yaw, so forward and left/right are relative to where the
        // target faces.
        float yaw = target.m_146908_();
        double rad = Math.toRadians(yaw);
        double forwardX = -Math.sin(rad);
        double forwardZ = Math.cos(rad);
        // Right is forward turned a quarter: at yaw 0, forward is (0, 1) on X/Z and right is (1,
        // 0); at yaw 90, forward is (-1, 0) and right is (0, 1).
        double rightX = forwardZ;
        double rightZ = -forwardX;

        double x = effect.forwardBackward * forwardX + effect.leftRight * rightX;
        // upDown is used unrotated as the vertical part, and normalization later scales it
        // together with the horizontal parts.
        double y = effect.upDown;
        double z = effect.forwardBackward * forwardZ + effect.leftRight * rightZ;

        return new Vec3(x, y, z);
    }
}
