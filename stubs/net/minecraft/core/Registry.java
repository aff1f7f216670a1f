// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public <V extends T> V register(String id, V value) {
        keys.put(value, new ResourceLocation(id));
        return value;
    }

    /**
     * Gives null for an unregistered value; Minecraft's item and entity type registries are
     * defaulted and give their default id instead.
     */
    public ResourceLocation m_7981_(T value) { return keys.get(value); }
}
