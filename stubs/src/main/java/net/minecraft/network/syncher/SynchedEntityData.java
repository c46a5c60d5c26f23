// Stand-in for Minecraft's SynchedEntityData (not the real class): an in-memory map of an entity's data slots.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Entity entity, Map<Integer, Object> values) {
        this.entity = entity;
        this.values = values;
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = -1;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            Integer last = LAST_ID.get(c);
            if (last != null) {
                id = last;
                break;
            }
        }
        // No upper bound is checked; Minecraft rejects ids above 254.
        LAST_ID.put(owner, ++id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Data slot " + accessor.id() + " not defined for " + entity);
        }
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Data slot " + accessor.id() + " not defined for " + entity);
        }
        if (!Objects.equals(values.get(accessor.id()), value)) {
            // No dirty flag is set, unlike Minecraft, which marks the value for sending.
            values.put(accessor.id(), value);
            entity.onSyncedDataUpdated(accessor);
        }
    }

    public void copyFrom(SynchedEntityData other) { values.putAll(other.values); }

    public static class Builder {
        private final Entity entity;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Entity entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) {
                throw new IllegalArgumentException("Duplicate data slot " + accessor.id());
            }
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            // Gaps in slot ids pass; Minecraft's build fails on any undefined id below the
            // highest.
            return new SynchedEntityData(entity, values);
        }
    }
}
