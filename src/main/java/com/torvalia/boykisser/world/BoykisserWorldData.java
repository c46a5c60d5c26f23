/*
 * Keeps the single cat's world state in vanilla saved data: whether it has spawned, its entity id,
 * home position, death flag, owner, amulet holder and drop time, plus named counters and a random
 * install id. `get` always resolves to the overworld's data storage, so every dimension shares one
 * instance. `load` rebuilds an instance from a tag and `save` writes it back. Each setter calls
 * `setDirty` so the storage knows to write the change on its next save. Unset values (null ids, a
 * drop time of -1, `BlockPos.ZERO`) are left out of the tag, and the field defaults restore them
 * on load.
 */
package com.torvalia.boykisser.world;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Persisted per-world Boykisser state.
 *
 * <p>Tracks whether the cat has spawned, its entity UUID, its home, whether it is
 * dead, the amulet's location, and local analytics counters.
 */
public class BoykisserWorldData extends SavedData {
    private static final String DATA_NAME = "boykisser_data";

    private boolean hasSpawned = false;
    private UUID boykisserUUID = null;
    private BlockPos spawnLocation = BlockPos.ZERO;
    private boolean isDead = false;
    private UUID ownerUUID = null;

    /**
     * A value of -1 means no drop is recorded; `save` writes the time only when it is 0 or more.
     */
    private long amuletDroppedTime = -1;
    private UUID amuletHolderUUID = null;

    private final Map<String, Long> analytics = new HashMap<>();
    /**
     * A fresh random id is made for every new instance; `load` replaces it when the tag has one,
     * so an id persists from its first save onward.
     */
    private String installId = UUID.randomUUID().toString();

    public static BoykisserWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        BoykisserWorldData data = new BoykisserWorldData();
        // Missing boolean keys read as false, so a new or partial tag leaves the cat unspawned and
        // alive.
        data.hasSpawned = tag.getBoolean("HasSpawned");
        data.isDead = tag.getBoolean("IsDead");

        if (tag.contains("BoykisserUUID")) {
            data.boykisserUUID = tag.getUUID("BoykisserUUID");
        }
        if (tag.contains("OwnerUUID")) {
            data.ownerUUID = tag.getUUID("OwnerUUID");
        }
        if (tag.contains("AmuletHolderUUID")) {
            data.amuletHolderUUID = tag.getUUID("AmuletHolderUUID");
        }
        if (tag.contains("AmuletDroppedTime")) {
            data.amuletDroppedTime = tag.getLong("AmuletDroppedTime");
        }
        // The Y and Z keys are read only when SpawnX is present, because `save` writes all three
        // together or none.
        if (tag.contains("SpawnX")) {
            data.spawnLocation = new BlockPos(
                    tag.getInt("SpawnX"),
                    tag.getInt("SpawnY"),
                    tag.getInt("SpawnZ"));
        }
        if (tag.contains("InstallId")) {
            data.installId = tag.getString("InstallId");
        }

        // A missing "Analytics" key yields an empty compound, so the loop adds nothing and the map
        // stays empty.
        CompoundTag counters = tag.getCompound("Analytics");
        for (String key : counters.getAllKeys()) {
            data.analytics.put(key, counters.getLong(key));
        }
        return data;
    }

    @Override
    public @NotNull CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("HasSpawned", hasSpawned);
        tag.putBoolean("IsDead", isDead);
        tag.putString("InstallId", installId);

        CompoundTag counters = new CompoundTag();
        // Each map entry becomes one long in the compound; for example {"shrine_placed"=1} is
        // stored as Analytics.shrine_placed = 1L.
        analytics.forEach(counters::putLong);
        tag.put("Analytics", counters);

        if (boykisserUUID != null) {
            tag.putUUID("BoykisserUUID", boykisserUUID);
        }
        if (ownerUUID != null) {
            tag.putUUID("OwnerUUID", ownerUUID);
        }
        if (amuletHolderUUID != null) {
            tag.putUUID("AmuletHolderUUID", amuletHolderUUID);
        }
        if (amuletDroppedTime >= 0) {
            tag.putLong("AmuletDroppedTime", amuletDroppedTime);
        }
        // `BlockPos.ZERO` is treated as "no home set", so a home at exactly 0,0,0 is not written
        // and loads back as unset.
        if (!spawnLocation.equals(BlockPos.ZERO)) {
            tag.putInt("SpawnX", spawnLocation.getX());
            tag.putInt("SpawnY", spawnLocation.getY());
            tag.putInt("SpawnZ", spawnLocation.getZ());
        }
        return tag;
    }

    /** Gets or creates the saved-data instance for this world. */
    public static BoykisserWorldData get(ServerLevel level) {
        // Data from any dimension is routed to the overworld so the nether, the end and the
        // overworld see the same record.
        ServerLevel overworld = level.dimension() == Level.OVERWORLD
                ? level
                : level.getServer().overworld();
        // The factory uses the no-argument constructor when nothing is stored yet and `load` when
        // a saved tag exists; no data-fixer type is given.
        return overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        BoykisserWorldData::new,
                        BoykisserWorldData::load,
                        null),
                DATA_NAME);
    }

    /**
     * Looks up the tracked cat in every dimension; returns null if it is not loaded or not alive.
     */
    public static @Nullable BoykisserEntity findTrackedCat(MinecraftServer server, BoykisserWorldData data) {
        if (data.getBoykisserUUID() == null) {
            return null;
        }
        // `getEntity` only finds entities that are currently loaded, so a cat in an unloaded chunk
        // also yields null. The first living match in level iteration order is returned.
        for (ServerLevel level : server.getAllLevels()) {
            Entity found = level.getEntity(data.getBoykisserUUID());
            if (found instanceof BoykisserEntity cat && cat.isAlive()) {
                return cat;
            }
        }
        return null;
    }

    public boolean hasSpawned() { return hasSpawned; }
    /**
     * Every setter below follows the same pattern: assign, then `setDirty` so the value survives a
     * restart.
     */
    public void setSpawned(boolean spawned) {
        this.hasSpawned = spawned;
        setDirty();
    }

    public UUID getBoykisserUUID() { return boykisserUUID; }
    public void setBoykisserUUID(UUID uuid) {
        this.boykisserUUID = uuid;
        setDirty();
    }

    public BlockPos getSpawnLocation() { return spawnLocation; }
    public void setSpawnLocation(BlockPos location) {
        this.spawnLocation = location;
        setDirty();
    }

    public boolean isDead() { return isDead; }
    public void setDead(boolean dead) {
        this.isDead = dead;
        setDirty();
    }

    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID uuid) {
        this.ownerUUID = uuid;
        setDirty();
    }

    public UUID getAmuletHolderUUID() { return amuletHolderUUID; }
    public void setAmuletHolderUUID(UUID uuid) {
        this.amuletHolderUUID = uuid;
        setDirty();
    }

    public long getAmuletDroppedTime() { return amuletDroppedTime; }
    public void setAmuletDroppedTime(long time) {
        this.amuletDroppedTime = time;
        setDirty();
    }

    /**
     * This returns the live map; writing to it directly does not call `setDirty`, unlike
     * `addAnalytics`.
     */
    public Map<String, Long> analytics() { return analytics; }

    /** Adds to a local analytics counter. */
    public void addAnalytics(String key, long amount) {
        // `merge` adds to the stored count or starts it at `amount`; for example, adding 3 and
        // then 2 to a new key leaves 5.
        analytics.merge(key, amount, Long::sum);
        setDirty();
    }

    public String installId() { return installId; }

    /** Resets the per-world cat and amulet state; analytics and the install id are kept. */
    public void reset() {
        hasSpawned = false;
        boykisserUUID = null;
        spawnLocation = BlockPos.ZERO;
        isDead = false;
        ownerUUID = null;
        amuletDroppedTime = -1;
        amuletHolderUUID = null;
        setDirty();
    }
}
