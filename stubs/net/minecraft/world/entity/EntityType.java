// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;

public class EntityType {
    /**
     * Only these five types exist, each registered under a minecraft id at class load; Minecraft's
     * types also carry size, category and factory.
     */
    public static final EntityType PLAYER = register("player"), ZOMBIE = register("zombie"),
            CREEPER = register("creeper"), WARDEN = register("warden"), ARMOR_STAND = register("armor_stand");

    private static EntityType register(String id) {
        return BuiltInRegistries.f_256780_.register("minecraft:" + id, new EntityType());
    }
}
