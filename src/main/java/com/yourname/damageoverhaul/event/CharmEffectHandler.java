/*
 * Adds up the configured charm toughness of each stack in a player's inventory list, so two stacks
 * of one charm count twice.
 */
package com.yourname.damageoverhaul.event;

import com.yourname.damageoverhaul.config.ConfigLoader;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class CharmEffectHandler {

    // 背包中已配置护符的韧性之和
    public static float getTotalToughness(Player player) {
        float total = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
            // Items with no registry id are skipped; unlisted ids add 0.
            if (itemId != null) total += ConfigLoader.getCharmToughness(itemId.toString());
        }
        return total;
    }
}
