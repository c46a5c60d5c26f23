// Stand-in for Minecraft's Level (not the real class): entities and blocks of a flat world in memory.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("the_end"));
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<SoundEvent> lastSounds = new ArrayList<>();
    public final List<EntityEvent> entityEvents = new ArrayList<>();
    protected final ChunkGenerator generator = new ChunkGenerator();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected final Set<ChunkPos> loadedChunks = new HashSet<>();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, Integer> columnTops = new HashMap<>();
    private long dayTime;
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public boolean addFreshEntity(Entity entity) {
        if (entities.containsKey(entity.getId()) || getEntity(entity.getUUID()) != null) {
            return false;
        }
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        if (entity.level() != this) {
            entity.setLevel(this);
        }
        entities.put(entity.getId(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId());
    }

    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities.values());
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : entities.values()) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box)
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : players()) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public ChunkPos getChunk(int x, int z) {
        ChunkPos pos = new ChunkPos(x, z);
        loadedChunks.add(pos);
        return pos;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        // Positions at or above the top give plain air, and those below the bottom still ask the
        // generator, unlike Minecraft, which gives void air for any position outside the build
        // height.
        return pos.getY() >= getMaxBuildHeight() ? Blocks.AIR.defaultBlockState() : generator.terrainAt(pos.getX(), pos.getY(), pos.getZ());
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) {
            return false;
        }
        BlockState old = getBlockState(pos);
        blocks.put(pos, state);
        columnTops.merge(column(pos.getX(), pos.getZ()), pos.getY(), Math::max);
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null && !old.is(state.getBlock())) {
            blockEntities.remove(pos);
            existing = null;
        }
        if (existing != null) {
            existing.setBlockState(state);
        } else {
            BlockEntity created = state.getBlock().newBlockEntity(pos, state);
            if (created != null) {
                blockEntities.put(pos, created);
            }
        }
        return true;
    }

    /**
     * Drop and breaker are ignored: the block's own loot never drops and only a container's
     * contents spill, unlike Minecraft, where drop decides whether the block yields its loot.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        if (getBlockState(pos).isAir()) {
            return false;
        }
        if (getBlockEntity(pos) instanceof Container container) {
            for (int i = 0; i < container.getContainerSize(); i++) {
                if (!container.getItem(i).isEmpty()) {
                    addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, container.removeItemNoUpdate(i)));
                }
            }
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = Math.max(ChunkGenerator.SURFACE_Y, columnTops.getOrDefault(column(x, z), getMinBuildHeight()));
        for (int y = Math.min(top, getMaxBuildHeight() - 1); y >= getMinBuildHeight(); y--) {
            BlockState state = getBlockState(new BlockPos(x, y, z));
            boolean counts = switch (type) {
                case WORLD_SURFACE, WORLD_SURFACE_WG -> !state.isAir();
                case OCEAN_FLOOR, OCEAN_FLOOR_WG -> state.isSolid();
                // Only water counts as a blocking fluid, unlike Minecraft, whose motion-blocking
                // heightmaps count any fluid, lava included.
                case MOTION_BLOCKING -> state.isSolid() || state.is(Blocks.WATER);
                case MOTION_BLOCKING_NO_LEAVES -> (state.isSolid() || state.is(Blocks.WATER)) && !(state.getBlock() instanceof LeavesBlock);
            };
            if (counts) {
                return y + 1;
            }
        }
        return getMinBuildHeight();
    }

    private static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xffffffffL);
    }

    /**
     * The range is fixed for every dimension, unlike Minecraft, where the Nether and End span 0 to
     * 256.
     */
    @Override
    public int getMinBuildHeight() {
        return -64;
    }

    @Override
    public int getMaxBuildHeight() {
        return 320;
    }

    public int getSeaLevel() {
        return generator.getSeaLevel();
    }

    public BlockPos getSharedSpawnPos() {
        return new BlockPos(0, ChunkGenerator.SURFACE_Y + 1, 0);
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return Biomes.PLAINS_HOLDER;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance();
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public long getGameTime() {
        return gameTime;
    }

    protected void advanceTime() {
        dayTime++;
        gameTime++;
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        lastSounds.add(sound);
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
        entityEvents.add(new EntityEvent(entity, event));
        // The handler runs on this level at once, unlike Minecraft, whose server only sends the
        // event for clients to handle.
        entity.handleEntityEvent(event);
    }

    /**
     * Every non-air block except bedrock within the radius is cleared, blast resistance is
     * ignored, nothing drops and no entity is damaged, unlike a Minecraft explosion.
     */
    public List<BlockPos> explode(Entity source, double x, double y, double z, float radius) {
        List<BlockPos> affected = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        BlockPos centre = BlockPos.containing(x, y, z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = centre.offset(dx, dy, dz);
                    if (dx * dx + dy * dy + dz * dz <= radius * radius && !getBlockState(pos).isAir()
                            && !getBlockState(pos).is(Blocks.BEDROCK)) {
                        affected.add(pos);
                    }
                }
            }
        }
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, affected));
        for (BlockPos pos : affected) {
            setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
        return affected;
    }

    public record EntityEvent(Entity entity, byte event) {
    }
}
