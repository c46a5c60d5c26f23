// Stand-in for Minecraft's Entity (not the real class): position, id, UUID, motion, synched data and saving.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    public int tickCount;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public boolean hurtMarked;
    public boolean noPhysics;
    public double xo;
    public double yo;
    public double zo;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean removed;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level == null ? null : level.getServer();
    }

    /**
     * Always the built-in registry access in this stub, while Minecraft asks the entity's level
     * for its registries.
     */
    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public DamageSources damageSources() {
        return DamageSources.INSTANCE;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * Always the type's translated name here, because this stub has no custom names, which
     * Minecraft's getName returns when one is set.
     */
    public Component getName() {
        return Component.translatable(type.getDescriptionId());
    }

    public Component getDisplayName() {
        return getName();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick, zo + (z - zo) * partialTick);
    }

    public float getEyeHeight() {
        return type.getHeight() * 0.85f;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getRopeHoldPosition(float partialTick) {
        return getPosition(partialTick).add(0, getEyeHeight() * 0.7, 0);
    }

    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(-yRot);
        double pitch = Math.toRadians(-xRot);
        double cos = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cos, Math.sin(pitch), Math.cos(yaw) * cos);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void moveTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
    }

    public void moveTo(Vec3 pos) {
        moveTo(pos.x, pos.y, pos.z);
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z);
    }

    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = x - ox;
        double dy = y - oy;
        double dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        deltaMovement = new Vec3(dx, dy, dz);
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /**
     * Only the block at the feet counts here, and it must be a water block; Minecraft tracks
     * contact with water fluid across the whole bounding box as the entity moves.
     */
    public boolean isInWater() {
        return level != null && level.getBlockState(blockPosition()).is(Blocks.WATER);
    }

    public boolean isInWaterOrBubble() {
        return isInWater();
    }

    /**
     * Fixed at false in this stub, while Minecraft reports real lava contact.
     */
    public boolean isInLava() {
        return false;
    }

    /**
     * Fixed at false in this stub, while Minecraft reads the invisible flag and the invisibility
     * effect.
     */
    public boolean isInvisible() {
        return false;
    }

    /**
     * Fixed at false because this stub has no riding, while Minecraft checks for a vehicle.
     */
    public boolean isPassenger() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        if (level != null) {
            level.removeEntity(this);
        }
    }

    public void discard() {
        remove();
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /**
     * Only removal makes an entity invulnerable here; Minecraft also honours the invulnerable flag
     * and fire and fall immunity.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return removed;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public void handleEntityEvent(byte id) {
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    /**
     * Unlike Minecraft, this stub plays the sound even for entities that are silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (sound != null && level != null) {
            level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
        }
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        return spawnAtLocation(stack, 0.0f);
    }

    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level == null || level.isClientSide) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        tickCount++;
        if (!noPhysics && level != null) {
            Vec3 d = deltaMovement;
            move(d.x, d.y, d.z);
            double f = onGround ? 0.6 : 0.91;
            double dy = onGround ? 0.0 : (d.y - 0.08) * 0.98;
            deltaMovement = new Vec3(Math.abs(d.x * f) < 0.003 ? 0 : d.x * f, dy, Math.abs(d.z * f) < 0.003 ? 0 : d.z * f);
        }
    }

    public boolean isSolidAt(double px, double py, double pz) {
        return level != null && !level.getBlockState(BlockPos.containing(px, py, pz)).isAir();
    }

    /**
     * Collision here tests single block points for solidity: straight below for falls, the block
     * above the head for rises, and the target point for sideways moves. Minecraft instead sweeps
     * the whole bounding box against block collision shapes.
     */
    public void move(double dx, double dy, double dz) {
        double ny = y + dy;
        onGround = false;
        if (dy <= 0) {
            for (int by = (int) Math.floor(y - 1.0E-3); by >= (int) Math.floor(ny - 1.0E-3); by--) {
                if (isSolidAt(x, by, z)) {
                    ny = by + 1;
                    onGround = true;
                    break;
                }
            }
        } else if (isSolidAt(x, ny + getBbHeight(), z)) {
            ny = y;
        }
        double nx = x + dx;
        double nz = z + dz;
        if ((dx != 0 || dz != 0) && isSolidAt(nx, ny, nz)) {
            nx = x;
            nz = z;
        }
        setPos(nx, ny, nz);
    }

    /**
     * This stub moves the same object into the new level, while Minecraft re-creates a non-player
     * entity in the destination and removes the old one.
     */
    public Entity changeDimension(DimensionTransition transition) {
        if (removed || !(level instanceof ServerLevel)) {
            return null;
        }
        Vec3 pos = transition.pos();
        if (!moveToLevel(transition.newLevel(), pos.x, pos.y, pos.z, transition.yRot(), transition.xRot())) {
            return null;
        }
        setDeltaMovement(transition.speed());
        return this;
    }

    protected boolean moveToLevel(ServerLevel target, double px, double py, double pz, float yaw, float pitch) {
        Level from = level;
        if (from == target) {
            moveTo(px, py, pz, yaw, pitch);
            return true;
        }
        from.removeEntity(this);
        level = target;
        moveTo(px, py, pz, yaw, pitch);
        return target.addFreshEntity(this);
    }

    /**
     * Position and rotation are written under X, Y, Z, Yaw and Pitch here, unlike Minecraft's Pos
     * and Rotation lists, so saved tags do not match the game's format.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putBoolean("OnGround", onGround);
        tag.putUUID("UUID", uuid);
        if (persistentData != null) {
            tag.put("NeoForgeData", persistentData.copy());
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        onGround = tag.getBoolean("OnGround");
        if (tag.hasUUID("UUID")) {
            uuid = tag.getUUID("UUID");
        }
        if (tag.contains("NeoForgeData")) {
            persistentData = tag.getCompound("NeoForgeData").copy();
        }
        readAdditionalSaveData(tag);
    }

    public void addAdditionalSaveData(CompoundTag tag) {
    }

    public void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public String toString() {
        String dim = level == null ? "~NULL~" : String.valueOf(level.dimension().location());
        return String.format("%s['%s'/%d, l='%s', x=%.2f, y=%.2f, z=%.2f]",
                getClass().getSimpleName(), getName().getString(), id, dim, x, y, z);
    }
}
