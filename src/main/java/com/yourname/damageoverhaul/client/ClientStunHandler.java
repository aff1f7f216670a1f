/*
 * Enforces a stun on the client from an end tick stored in the local player's persistent data,
 * under the same key string the server-side impact handler writes. Until the level's game time
 * reaches that tick, each client tick clears movement input and interrupts the swing. Meanwhile
 * interaction keys and out-of-screen mouse clicks are cancelled and key mappings are released.
 * Once the tick is reached, the key is removed.
 */
package com.yourname.damageoverhaul.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "damageoverhaul", value = Dist.CLIENT)
public class ClientStunHandler {

    private static final String STUN_END_TICK_KEY = "damageoverhaul.stun_end_tick";

    /**
     * A stored value of 0 or below counts as no stun. For example, end tick 1000 means stunned at
     * game time 999 and free from 1000.
     */
    private static boolean isLocalPlayerStunned() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) return false;
        long endTick = player.getPersistentData().m_128454_(STUN_END_TICK_KEY);
        return endTick > 0 && mc.f_91073_.m_46467_() < endTick;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91074_.f_108618_ == null || mc.f_91073_ == null) return;

        long endTick = mc.f_91074_.getPersistentData().m_128454_(STUN_END_TICK_KEY);
        if (endTick <= 0) return;
        // Expiry is removed only here; isLocalPlayerStunned reads the key but never clears it.
        if (mc.f_91073_.m_46467_() >= endTick) {
            mc.f_91074_.getPersistentData().m_128473_(STUN_END_TICK_KEY);
            return;
        }

        // 清除移动输入，并重置按键状态
        mc.f_91074_.f_108618_.f_108567_ = 0.0F;
        mc.f_91074_.f_108618_.f_108566_ = 0.0F;
        mc.f_91074_.f_108618_.f_108572_ = false;
        mc.f_91074_.f_108618_.f_108573_ = false;
        mc.f_91066_.f_92096_.m_7249_(false);
        mc.f_91066_.f_92095_.m_7249_(false);

        // 打断正在进行的玩家挥击动画
        BetterCombatCompat.interruptSwing();
    }

    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        // Cancelled even while a screen is open, unlike the mouse and key handlers below.
        if (isLocalPlayerStunned()) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null) return; // 打开界面时不拦截
        if (isLocalPlayerStunned()) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null) return; // 打开界面时不拦截
        // Key events cannot be canceled, so every key mapping is released.
        if (isLocalPlayerStunned()) KeyMapping.m_90847_();
    }
}
