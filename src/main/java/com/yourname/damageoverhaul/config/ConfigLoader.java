/*
 * Holds the mod's settings from damageoverhaul.json: weapon guard break, unarmed defaults per
 * entity type, impact effects, entity and player resistance, and armour and charm toughness. load
 * copies a bundled default when the file is missing, parses the file with Gson into a new instance
 * and swaps that instance in whole. The static getters read whichever instance was installed last,
 * and before load runs they see the empty initial one.
 */
package com.yourname.damageoverhaul.config;

import com.google.gson.Gson;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.*;

public class ConfigLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger("DamageOverhaul|Config");

    public static class WeaponGuardBreak {
        public float guardBreak;
        public String impactEffect;
    }

    // 实体类型空手攻击的默认分布
    public static class WeaponDistribution extends WeaponGuardBreak {
    }

    public static class ImpactEffect {
        public String id;
        public float upDown, leftRight, forwardBackward, distance;
        public int durationTick;
    }

    public static class EntityResistance {
        public float baseToughness;
        public List<String> immuneImpactEffects;
        public Map<String, String> impactEffectRemap;
    }

    public static class ArmorToughness {
        public float toughness;
    }

    // 配置文件各节，按注册 id 索引
    EntityResistance player = new EntityResistance();
    /**
     * Gson builds through the no-argument constructor, so these empty immutable defaults survive
     * for any section absent from the file; the player lists stay null unless set, so the two
     * player list getters may return null.
     */
    Map<String, WeaponGuardBreak> weapons = Map.of();
    Map<String, WeaponDistribution> unarmed = Map.of();
    Map<String, ImpactEffect> impactEffects = Map.of();
    Map<String, EntityResistance> resistances = Map.of();
    Map<String, ArmorToughness> armor = Map.of();
    Map<String, Float> charms = Map.of();

    private static ConfigLoader config = new ConfigLoader();

    // 缺失时先写入默认配置；读取失败时不启用任何配置
    public static void load(Path configDir) {
        Path file = configDir.resolve("damageoverhaul.json");
        try {
            if (Files.notExists(file)) {
                Files.createDirectories(configDir);
                // A missing bundled resource yields null here, so Files.copy throws and the catch
                // installs the empty config.
                try (InputStream in = ConfigLoader.class.getResourceAsStream("/damageoverhaul.json")) {
                    Files.copy(in, file);
                }
                LOGGER.info("[Config] 已写入默认配置 {}", file);
            }
            try (Reader reader = Files.newBufferedReader(file)) {
                ConfigLoader loaded = new Gson().fromJson(reader, ConfigLoader.class);
                // An empty file makes Gson return null, so this line throws and the catch takes
                // over; otherwise each effect receives its map key as its id.
                loaded.impactEffects.forEach((id, effect) -> effect.id = id);
                // Published only after parsing fully succeeds.
                config = loaded;
            }
        } catch (Exception e) {
            LOGGER.error("[Config] 无法读取 {}，未启用任何配置", file, e);
            config = new ConfigLoader();
        }
    }

    public static WeaponGuardBreak getWeaponGuardBreak(String itemId) { return config.weapons.get(itemId); }
    public static WeaponDistribution getUnarmedDistribution(ResourceLocation entityTypeId) { return config.unarmed.get(entityTypeId.toString()); }
    public static ImpactEffect getImpactEffect(String id) { return config.impactEffects.get(id); }
    public static EntityResistance getResistance(ResourceLocation entityTypeId) { return config.resistances.get(entityTypeId.toString()); }
    public static ArmorToughness getArmorToughness(String itemId) { return config.armor.get(itemId); }
    /**
     * Unlisted items add 0, so a caller can sum over every stack.
     */
    public static float getCharmToughness(String itemId) { return config.charms.getOrDefault(itemId, 0.0f); }
    public static float getPlayerBaseToughness() { return config.player.baseToughness; }
    public static List<String> getPlayerImmuneImpactEffects() { return config.player.immuneImpactEffects; }
    public static Map<String, String> getPlayerImpactEffectRemap() { return config.player.impactEffectRemap; }
}
