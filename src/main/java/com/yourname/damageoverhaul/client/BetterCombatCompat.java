/*
 * Interrupts the local player's current swing by reflecting into the object returned by
 * Minecraft.m_91087_(). The first call finds and caches an int field whose name ends in
 * "upswingTicks" and a public no-argument method whose name ends in "cancelUpswing". Each later
 * interruptSwing call invokes that method and then zeroes that field on the same object. Any
 * reflection error leaves both as silent no-ops.
 */
package com.yourname.damageoverhaul.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;

/**
 * 通过反射访问 Better Combat 挂在 Minecraft 客户端实例上的状态，以中断本地玩家正在进行的挥击。
 *
 * 按名称后缀查找 int 字段 "upswingTicks" 与无参方法 "cancelUpswing"，
 * 调用方法并把字段归零即可取消本次挥击。
 *
 * 全部 swallow 异常：找不到字段/方法时静默失效，绝不影响其他功能。
 */
public final class BetterCombatCompat {

    private static final String UPSWING_TICKS_SUFFIX = "upswingTicks";
    private static final String CANCEL_UPSWING_SUFFIX = "cancelUpswing";

    /**
     * Set once the lookup finishes or fails. While the client instance is null, resolve returns
     * before setting it, so the lookup is retried on the next call.
     */
    private static boolean resolved = false;
    private static Field upswingTicksField;
    private static Method cancelUpswingMethod;

    private BetterCombatCompat() {}

    private static void resolve() {
        if (resolved) return;
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null) return;
            Class<?> cls = mc.getClass();
            // 沿继承链遍历字段，用后缀匹配 int 字段名
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == int.class && f.getName().endsWith(UPSWING_TICKS_SUFFIX)) {
                        f.setAccessible(true);
                        upswingTicksField = f;
                        break;
                    }
                }
                // Stops at the most-derived class that declares a match, so a subclass field wins
                // over a same-suffixed one in a superclass.
                if (upswingTicksField != null) break;
            }
            // 在公开方法中用后缀匹配无参 cancelUpswing
            for (Method m : cls.getMethods()) {
                if (m.getParameterCount() == 0 && m.getName().endsWith(CANCEL_UPSWING_SUFFIX)) {
                    cancelUpswingMethod = m;
                    break;
                }
            }
            // Marked resolved even when neither member matched, so a miss is never searched for
            // again.
            resolved = true;
        } catch (Throwable ignored) {
            // 反射失败：全部置 null，后续调用直接 no-op
            upswingTicksField = null;
            cancelUpswingMethod = null;
            resolved = true;
        }
    }

    /**
     * 取消本地玩家当前的挥击。
     * 仅在客户端调用。
     */
    public static void interruptSwing() {
        resolve();
        if (upswingTicksField == null && cancelUpswingMethod == null) return;
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null) return;
            // The method runs before the counter is zeroed. Either member alone is enough, and a
            // missing one is skipped.
            if (cancelUpswingMethod != null) cancelUpswingMethod.invoke(mc);
            if (upswingTicksField != null) upswingTicksField.setInt(mc, 0);
        } catch (Throwable ignored) {
        }
    }
}
