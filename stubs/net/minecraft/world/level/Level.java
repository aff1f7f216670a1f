// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public abstract class Level {
    public final boolean f_46443_ = this instanceof ClientLevel;
    public final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public long m_46467_() { return gameTime; }

    public Entity m_6815_(int id) {
        return entities.stream().filter(entity -> entity.m_19879_() == id).findFirst().orElse(null);
    }

    /**
     * Advances time and ticks every listed entity; Minecraft's server level also skips removed
     * entities and passengers and ticks blocks, weather and chunks.
     */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) entity.tick();
    }
}
