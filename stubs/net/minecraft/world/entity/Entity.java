// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int lastId;
    private final EntityType type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private final SynchedEntityData entityData = new SynchedEntityData();
    private int id = ++lastId;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    public boolean f_19864_;
    public float yRot;

    public Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
        // Joins the level on construction; in Minecraft an entity joins a level only when it is
        // added to it.
        level.entities.add(this);
    }

    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    /**
     * Only adds to the motion; Minecraft's push also raises the entity's impulse flag.
     */
    public void m_5997_(double x, double y, double z) {
        m_20334_(deltaMovement.f_82479_ + x, deltaMovement.f_82480_ + y, deltaMovement.f_82481_ + z);
    }

    /**
     * Gives the type's registry id as text, or null as text for an unregistered type; Minecraft
     * gives the custom or translated name.
     */
    public Component m_7755_() { return new Component(String.valueOf(BuiltInRegistries.f_256780_.m_7981_(type))); }
    public float m_146908_() { return yRot; }
    public EntityType m_6095_() { return type; }
    public SynchedEntityData m_20088_() { return entityData; }
    public CompoundTag getPersistentData() { return persistentData; }
    /**
     * Does nothing; Minecraft's entity tick runs the base tick with fire, water and portal
     * updates.
     */
    public void tick() {}
}
