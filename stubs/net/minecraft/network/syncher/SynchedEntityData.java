// Stand-in for Minecraft's SynchedEntityData.
package net.minecraft.network.syncher;

import java.util.*;

public class SynchedEntityData {
    /**
     * No define step: any accessor can be set, and one never set gives null; Minecraft expects
     * each accessor to be defined first.
     */
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) { values.put(accessor, value); }

    public <T> T get(EntityDataAccessor<T> accessor) { return (T) values.get(accessor); }
}
