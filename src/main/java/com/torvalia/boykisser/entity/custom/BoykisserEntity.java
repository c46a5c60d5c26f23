/*
 * Runs a tameable cat mob whose server tick drives a synced sit state machine, timed mood changes,
 * daily random events, stalking and jukebox sitting, ambient sounds, config sync and owner
 * teleporting, while the client tick only times the jump animation. Sitting starts from an order
 * or a temporary sit request; the machine then plays a fixed-length sit-down clip, holds, and
 * plays a stand-up clip, and the two GeckoLib controllers read the synced state to choose clips.
 * The chest inventory exists only after a chest is given, and is saved to NBT and dropped on
 * death. Taming, hurting and dying also reach the owner, through an amulet, shared damage and an
 * optional owner death.
 */
package com.torvalia.boykisser.entity.custom;

import com.torvalia.boykisser.analytics.Analytics;
import com.torvalia.boykisser.api.event.CatEvent;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.ai.ApproachPlayerGoal;
import com.torvalia.boykisser.entity.ai.AvoidHostilesGoal;
import com.torvalia.boykisser.entity.ai.BackAwayGoal;
import com.torvalia.boykisser.entity.ai.BoykisserSitGoal;
import com.torvalia.boykisser.entity.ai.ItemStealGoal;
import com.torvalia.boykisser.entity.ai.SitOnChestGoal;
import com.torvalia.boykisser.entity.ai.StareAtPlayerGoal;
import com.torvalia.boykisser.entity.ai.StayNearSpawnGoal;
import com.torvalia.boykisser.inventory.CatInventoryMenu;
import com.torvalia.boykisser.item.AmuletOfBindingItem;
import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.sound.ModSounds;
import com.torvalia.boykisser.util.BoykisserAdvancements;
import com.torvalia.boykisser.util.SharedHealthGuard;
import com.torvalia.boykisser.world.BoykisserWorldData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Boykisser cat: a tameable mob with rotating moods, an animated sit state machine,
 * an optional chest inventory, daily random events and owner teleporting.
 */
public class BoykisserEntity extends TamableAnimal implements GeoEntity {

    /**
     * Length of the sit and stand clips, which the transition tick count below is derived from.
     */
    public static final float SIT_CLIP_SECONDS = 1.5f;
    /**
     * 1.5 s at 20 ticks per second is 30 ticks, plus 3 spare, so each sit or stand transition
     * lasts 33 ticks.
     */
    public static final int SIT_TRANSITION_TICKS = (int) Math.ceil(SIT_CLIP_SECONDS * 20.0f) + 3;
    /**
     * Ticks after a client-side jump start at which the jump animation state is stopped.
     */
    private static final int CLIENT_JUMP_ANIM_STOP_TICKS = 15;

    /**
     * Sit stages in order; the id is what the synced data and NBT store.
     */
    public enum SitState {
        STANDING(0),
        SITTING_DOWN(1),
        SITTEN(2),
        STANDING_UP(3);

        private final int id;

        SitState(int id) {
            this.id = id;
        }

        public int id() {
            return id;
        }

        /**
         * Indexes values() by id, so each id must equal its ordinal; floorMod wraps bad input, so
         * -1 gives STANDING_UP and 5 gives SITTING_DOWN.
         */
        public static SitState fromId(int id) {
            SitState[] values = SitState.values();
            return values[Math.floorMod(id, values.length)];
        }
    }

    /**
     * thenLoop clips repeat until replaced; thenPlay clips run once.
     */
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("silly_cat_walk");
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("silly_cat_idle");
    private static final RawAnimation JUMP_ANIM = RawAnimation.begin().thenPlay("silly_cat_jump");
    private static final RawAnimation SIT_ANIM = RawAnimation.begin().thenPlay("silly_cat_sit");
    private static final RawAnimation STAND_ANIM = RawAnimation.begin().thenPlay("silly_cat_stand");
    private static final RawAnimation SIT_IDLE_ANIM = RawAnimation.begin().thenLoop("silly_cat_sit_idle");
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Synced to clients so the renderer and the animation controllers see the same spawn point,
     * mood, sit stage, stage start tick and chest flag as the server.
     */
    private static final EntityDataAccessor<BlockPos> SPAWN_POINT
            = SynchedEntityData.defineId(BoykisserEntity.class, EntityDataSerializers.BLOCK_POS);
    private static final EntityDataAccessor<Integer> MOOD
            = SynchedEntityData.defineId(BoykisserEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> SIT_STATE
            = SynchedEntityData.defineId(BoykisserEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> SIT_STATE_START_TICK
            = SynchedEntityData.defineId(BoykisserEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> HAS_INVENTORY
            = SynchedEntityData.defineId(BoykisserEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Slot count of the chest container, which is three rows of nine.
     */
    public static final int INVENTORY_SIZE = 27;
    /**
     * Largest distance, in blocks, at which the inventory may be opened or kept open; compared
     * squared, so 256.
     */
    private static final double INVENTORY_REACH = 16.0;

    /**
     * Moods are stored by ordinal in the MOOD data and as bits in moodsSeenMask, so reordering or
     * inserting values changes saved meanings.
     */
    public enum Mood {
        CURIOUS,
        SLEEPY,
        JUDGING,
        GREMLIN,
        PROTECTIVE;

        /**
         * Wraps any int onto the five moods, so 7 gives JUDGING.
         */
        public static Mood fromId(int id) {
            return values()[Math.floorMod(id, values().length)];
        }
    }

    // ── State ─────────────────────────────────────────────────────────────────
    private int moodTimer = 0;
    /**
     * Cooldown after a jukebox sit, during which no new jukebox scan runs.
     */
    private int jukeboxSitTimer = 0;
    /**
     * Last world day an event roll was made for; -1 lets day 0 qualify.
     */
    private int lastEventDay = -1;
    /**
     * Ticks left before the stalking check may run again.
     */
    private int behindYouCooldown = 0;
    /**
     * Player remembered by the stalking check, and the ticks left before a teleport may be tried
     * on them.
     */
    private Player lastNearPlayer = null;
    private int nearPlayerTimer = 0;
    /**
     * Ticks until the next ambient sound; the first plays 80 ticks after creation.
     */
    private int ambientSoundTimer = 80;
    private final AnimationState jumpAnimationState = new AnimationState();
    /**
     * Client tick at which the jump animation is stopped; -1 means no stop is pending.
     */
    private int clientJumpAnimStopAtTick = -1;
    /**
     * Latch so that one airborne stretch starts the jump animation at most once.
     */
    private boolean clientJumpGrounded = true;
    private float clientSmoothedLimbSwingAmount = 0.0f;
    /**
     * Starts at MIN_VALUE so the first client call always runs a smoothing step.
     */
    private int clientLastWalkLimbSmoothTick = Integer.MIN_VALUE;
    /**
     * Zoomies state; while set, base speed is raised and zoomTimer counts down to its reset.
     */
    private boolean isZooming = false;
    private int zoomTimer = 0;
    /**
     * Ticks left on a temporary, unordered sit; any value above zero counts as a sit request.
     */
    private int ambientSitTicks = 0;
    /**
     * One-shot flag set by prepareTrackedWorldSpawn and cleared by consumeTrackedWorldSpawnJoin.
     */
    private boolean trackedWorldSpawnJoin = false;
    /**
     * Bit n is set once mood ordinal n has been rolled; all five bits, 31, unlock the mood
     * advancement.
     */
    private int moodsSeenMask = 0;
    /**
     * Counter for the owner teleport check; a negative value delays the next check.
     */
    private int ownerCheckTimer = 0;
    private int configCheckTimer = 0;
    /**
     * Last item id taken from each player, one entry per player UUID; it is held in memory only
     * and not written to NBT.
     */
    private final Map<UUID, ResourceLocation> lastStolenItems = new HashMap<>();
    /**
     * Container that stays open only while the cat lives, still has a chest, the player may open
     * it and is within reach.
     */
    private final SimpleContainer inventory = new SimpleContainer(INVENTORY_SIZE) {
        @Override
        public boolean stillValid(Player player) {
            return isAlive()
                    && hasInventory()
                    && canOpenInventory(player)
                    && player.distanceToSqr(BoykisserEntity.this) <= INVENTORY_REACH * INVENTORY_REACH;
        }
    };

    /**
     * Starts untamed; the second false is passed so no tame side effects run during construction.
     */
    public BoykisserEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
        this.setTame(false, false);
    }

    // ── Animation state ───────────────────────────────────────────────────────

    public AnimationState getJumpAnimationState() {
        return jumpAnimationState;
    }

    /**
     * Decodes the synced int, so client and server read the same stage.
     */
    public SitState getSitState() {
        return SitState.fromId(this.entityData.get(SIT_STATE));
    }

    public int getSitStateStartTick() {
        return this.entityData.get(SIT_STATE_START_TICK);
    }

    /**
     * True in every stage but STANDING, including the stand-up clip.
     */
    public boolean isSittingOrTransitioning() {
        return switch (getSitState()) {
            case SITTING_DOWN, SITTEN, STANDING_UP ->
                true;
            default ->
                false;
        };
    }

    /**
     * Server only, and only from STANDING with a sit order or temporary sit pending; in any other
     * stage the call does nothing.
     */
    public void tryBeginSitDown() {
        if (!this.level().isClientSide && hasSitRequest()) {
            if (getSitState() == SitState.STANDING) {
                setSitState(SitState.SITTING_DOWN);
            }
        }
    }

    /**
     * Starts the stand-up clip from a finished or half-done sit; STANDING and STANDING_UP are left
     * alone.
     */
    private void requestStandUp() {
        if (this.level().isClientSide) {
            return;
        }
        SitState state = getSitState();
        if (state == SitState.SITTEN || state == SitState.SITTING_DOWN) {
            setSitState(SitState.STANDING_UP);
        }
    }

    /**
     * Drops straight to STANDING with no stand-up clip, for water, lava and damage.
     */
    private void interruptSittingImmediately() {
        if (this.level().isClientSide) {
            return;
        }
        if (!this.isSittingOrTransitioning() && !this.hasSitRequest()) {
            return;
        }

        this.ambientSitTicks = 0;

        // Calls super so the override's requestStandUp does not start a 33-tick clip that would
        // then be overwritten.
        if (this.isOrderedToSit()) {
            super.setOrderedToSit(false);
        }

        if (getSitState() != SitState.STANDING) {
            setSitState(SitState.STANDING);
        }
    }

    /**
     * Setting the current stage again is a no-op, so its start tick is not reset and a running
     * clip is not restarted.
     */
    private void setSitState(SitState state) {
        if (getSitState() == state) {
            return;
        }
        this.entityData.set(SIT_STATE, state.id());
        // The start tick lets both sides work out how far a transition has run from tickCount.
        this.entityData.set(SIT_STATE_START_TICK, this.tickCount);
        this.getNavigation().stop();
    }

    /**
     * Server-side step that keeps the cat still while seated and ends each transition once 33
     * ticks have passed.
     */
    private void tickSitStateMachine() {
        SitState state = getSitState();
        int elapsed = this.tickCount - getSitStateStartTick();

        switch (state) {
            case SITTING_DOWN -> {
                this.getNavigation().stop();
                // With a start tick of 100 the cat becomes SITTEN at tick 133.
                if (elapsed >= SIT_TRANSITION_TICKS) {
                    setSitState(SitState.SITTEN);
                }
            }
            case SITTEN ->
                this.getNavigation().stop();
            case STANDING_UP -> {
                this.getNavigation().stop();
                if (elapsed >= SIT_TRANSITION_TICKS) {
                    setSitState(SitState.STANDING);
                    // A sit request that arrived during the stand-up clip starts a new sit at
                    // once, but only on the ground.
                    if (this.hasSitRequest() && this.onGround()) {
                        tryBeginSitDown();
                    }
                }
            }
            default -> {
            }
        }
    }

    // ── Sitting ───────────────────────────────────────────────────────────────

    @Override
    public void setOrderedToSit(boolean sit) {
        // Sit orders are handled only on the server, where the synced stage is written.
        if (this.level().isClientSide) {
            return;
        }
        // Any explicit order cancels a temporary sit, so toggling from an ambient sit stands the
        // cat up instead of keeping it seated.
        this.ambientSitTicks = 0;
        super.setOrderedToSit(sit);
        if (!sit) {
            requestStandUp();
        }
    }

    /**
     * Either an owner order or a temporary sit timer counts as wanting to sit.
     */
    public boolean hasSitRequest() {
        return this.isOrderedToSit() || this.ambientSitTicks > 0;
    }

    /**
     * Ignored while ordered to sit or in water, lava or bubbles; taking the max means a shorter
     * request never cuts a longer one, so 60 on top of 600 leaves 600.
     */
    public void sitTemporarily(int ticks) {
        if (!this.level().isClientSide
                && !this.isOrderedToSit()
                && !this.isInWaterOrBubble()
                && !this.isInLava()) {
            this.ambientSitTicks = Math.max(this.ambientSitTicks, ticks);
            this.getNavigation().stop();
        }
    }

    public void setInSittingPose(boolean sitting) {
    }

    /**
     * Counts as sitting while going down and while seated, but not while standing up.
     */
    public boolean isInSittingPose() {
        SitState state = getSitState();
        return state == SitState.SITTEN || state == SitState.SITTING_DOWN;
    }

    /**
     * Decides walk or idle from limb swing; any sit stage forces false and resets the client's
     * smoothed value.
     */
    public boolean shouldPoseWalkOverIdle(float limbSwingAmountRaw) {
        if (this.isSittingOrTransitioning()) {
            if (this.level().isClientSide) {
                this.clientSmoothedLimbSwingAmount = 0.0f;
            }
            return false;
        }

        // The server uses the raw value against a 0.12 threshold with no smoothing.
        if (!this.level().isClientSide) {
            return limbSwingAmountRaw > 0.12f;
        }

        // Smoothing runs at most once per tick, however often the controller calls this within a
        // frame.
        if (this.tickCount != this.clientLastWalkLimbSmoothTick) {
            this.clientLastWalkLimbSmoothTick = this.tickCount;
            // Each tick moves 38% toward the raw value; from 0 with raw 0.3 the result is 0.114,
            // above 0.105, so walk shows on the first tick.
            float smooth = 0.38f;
            this.clientSmoothedLimbSwingAmount = Mth.lerp(smooth, this.clientSmoothedLimbSwingAmount, limbSwingAmountRaw);
        }
        return this.clientSmoothedLimbSwingAmount > 0.105f;
    }

    /**
     * Marks this cat so the next consumeTrackedWorldSpawnJoin call returns true.
     */
    public void prepareTrackedWorldSpawn() {
        this.trackedWorldSpawnJoin = true;
    }

    /**
     * Returns the flag and clears it, so only the first call after prepareTrackedWorldSpawn sees
     * true.
     */
    public boolean consumeTrackedWorldSpawnJoin() {
        boolean wasJoin = this.trackedWorldSpawnJoin;
        this.trackedWorldSpawnJoin = false;
        return wasJoin;
    }

    @Override
    public void jumpFromGround() {
        super.jumpFromGround();
        // Starts the jump clip on whichever side ran the jump.
        this.jumpAnimationState.start(this.tickCount);
        if (this.level().isClientSide) {
            // Only the client schedules the stop, 15 ticks after the jump.
            this.clientJumpAnimStopAtTick = this.tickCount + CLIENT_JUMP_ANIM_STOP_TICKS;
        }
    }

    /**
     * Registers the synced fields with their defaults: origin spawn point, first mood, STANDING,
     * tick 0 and no chest.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SPAWN_POINT, BlockPos.ZERO);
        builder.define(MOOD, 0);
        builder.define(SIT_STATE, SitState.STANDING.id());
        builder.define(SIT_STATE_START_TICK, 0);
        builder.define(HAS_INVENTORY, false);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
    }

    /**
     * Base attributes; max health is later replaced by the configured value on taming and by the
     * periodic config sync.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    /**
     * Lower numbers win when goals compete for the same control; the two priority 8 goals compete
     * on equal terms.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new BoykisserSitGoal(this));
        goalSelector.addGoal(2, new AvoidHostilesGoal(this));
        // Follows at 1.15 speed once more than 10 blocks away and stops within 2.
        goalSelector.addGoal(3, new FollowOwnerGoal(this, 1.15D, 10.0F, 2.0F));
        goalSelector.addGoal(4, new StayNearSpawnGoal(this, 1.0, 80.0));
        goalSelector.addGoal(5, new ItemStealGoal(this));
        goalSelector.addGoal(6, new SitOnChestGoal(this));
        goalSelector.addGoal(7, new BackAwayGoal(this));
        goalSelector.addGoal(8, new ApproachPlayerGoal(this));
        goalSelector.addGoal(8, new StareAtPlayerGoal(this));
        goalSelector.addGoal(9, new WaterAvoidingRandomStrollGoal(this, 0.7));
        goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 10.0f));
        goalSelector.addGoal(11, new RandomLookAroundGoal(this));
    }

    // ── Tick ──────────────────────────────────────────────────────────────────
    // Mostly the main tick loop

    @Override
    public void tick() {
        // Client and server share the vanilla tick, then split: the client handles jump timing and
        // returns, the server runs the behaviour steps.
        super.tick();

        if (this.level().isClientSide) {
            this.jumpAnimationState.updateTime(1.0f, 1.0f);
            // Ends the jump clip at its scheduled tick and clears the schedule.
            if (this.clientJumpAnimStopAtTick >= 0 && this.tickCount >= this.clientJumpAnimStopAtTick) {
                this.jumpAnimationState.stop();
                this.clientJumpAnimStopAtTick = -1;
            }

            // Starts the jump clip on a takeoff the client sees only as upward speed above 0.2
            // after being grounded, such as jumps it did not run itself; the latch stops it
            // restarting mid-air.
            if (this.onGround()) {
                this.clientJumpGrounded = true;
            } else if (this.clientJumpGrounded && this.getDeltaMovement().y > 0.2) {
                boolean alreadyPlaying = this.jumpAnimationState.isStarted();
                this.jumpAnimationState.startIfStopped(this.tickCount);
                if (!alreadyPlaying && this.jumpAnimationState.isStarted()) {
                    this.clientJumpAnimStopAtTick = this.tickCount + CLIENT_JUMP_ANIM_STOP_TICKS;
                }
                this.clientJumpGrounded = false;
            } else if (!this.onGround()) {
                this.clientJumpGrounded = false;
            }
            // Nothing below runs on the client.
            return;
        }

        // Fluid always breaks a sit at once; otherwise the temporary sit counts down and, on
        // reaching zero without an order, starts the stand-up clip.
        if (this.isInWaterOrBubble() || this.isInLava()) {
            interruptSittingImmediately();
        } else if (this.ambientSitTicks > 0 && --this.ambientSitTicks == 0 && !this.isOrderedToSit()) {
            requestStandUp();
        }

        // Mood runs first so the sound step below uses this tick's mood; the sit machine runs
        // after the fluid check so an interrupt is not undone in the same tick.
        tickMoodRotation();
        tickSitStateMachine();
        if (BoykisserConfig.get(BoykisserConfig.DAILY_EVENTS_ENABLED)) {
            tickDailyEvent();
        }
        tickBehindYou();
        tickAmbientSound();

        tickJukeboxBehavior();

        tickConfigSync();
        tickOwnerTeleport();

        // Ends zoomies by resetting base speed to the attribute default of 0.28.
        if (isZooming) {
            zoomTimer--;
            if (zoomTimer <= 0) {
                isZooming = false;
                this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.28);
            }
        }
    }

    /**
     * Every 100 ticks copies the configured max health onto the base attribute.
     */
    private void tickConfigSync() {
        // Pre-increment means the body runs on the 100th call, then the counter restarts.
        if (++configCheckTimer < 100) {
            return;
        }
        configCheckTimer = 0;
        // Runs on tame and wild cats alike, so a config change reaches both.
        double wanted = BoykisserConfig.get(BoykisserConfig.CAT_MAX_HEALTH);
        var attribute = this.getAttribute(Attributes.MAX_HEALTH);
        if (attribute != null && attribute.getBaseValue() != wanted) {
            attribute.setBaseValue(wanted);

            // Lowering max health clamps current health down; raising it does not heal.
            this.setHealth(Math.min(this.getHealth(), this.getMaxHealth()));
        }
    }

    /**
     * Every 10 ticks moves a tame cat to its owner when they are in another dimension or farther
     * than the configured distance.
     */
    private void tickOwnerTeleport() {
        if (!isTame()) {
            return;
        }
        if (!BoykisserConfig.get(BoykisserConfig.TELEPORT_TO_OWNER)) {
            return;
        }

        // Counter reaches 10 on the tenth tick; a negative start, as set after a dimension change,
        // delays the check.
        if (++ownerCheckTimer < 10) {
            return;
        }
        ownerCheckTimer = 0;

        // Sitting, riding or leashed cats stay where they are.
        if (isOrderedToSit() || isPassenger() || isLeashed()) {
            return;
        }
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }

        UUID ownerId = getOwnerUUID();
        if (ownerId == null) {
            return;
        }
        ServerPlayer owner = serverLevel.getServer().getPlayerList().getPlayer(ownerId);
        if (owner == null || owner.isSpectator() || !owner.isAlive()) {
            return;
        }

        // Different level objects mean different dimensions, which need a dimension change instead
        // of a plain teleport.
        if (owner.level() != this.level()) {
            teleportAcrossDimensions(owner);
            return;
        }

        // Compared squared; a limit of 32 means a distance squared over 1024.
        double limit = BoykisserConfig.get(BoykisserConfig.TELEPORT_DISTANCE);
        if (this.distanceToSqr(owner) > limit * limit) {
            // Tries the vanilla near-owner teleport first; if the cat is still too far, it lands
            // on the owner's exact position.
            this.tryToTeleportToOwner();
            if (this.distanceToSqr(owner) > limit * limit) {
                this.teleportTo(owner.getX(), owner.getY(), owner.getZ());
            }
            this.getNavigation().stop();
        }
    }

    /**
     * Moves the cat into the owner's dimension at the owner's position, facing the owner's yaw,
     * with no velocity.
     */
    public void teleportAcrossDimensions(ServerPlayer owner) {
        if (isRemoved() || owner.level() == this.level()) {
            return;
        }
        Vec3 pos = owner.position();
        // changeDimension returns the entity now in the target level, which may be a new instance,
        // so follow-up state is set on that result.
        Entity moved = this.changeDimension(new DimensionTransition(
                owner.serverLevel(), pos, Vec3.ZERO, owner.getYRot(), 0.0f, DimensionTransition.DO_NOTHING));
        if (moved instanceof BoykisserEntity cat) {
            cat.getNavigation().stop();

            // From -40 the counter needs 50 ticks to reach 10, giving the cat time to settle
            // before the next teleport check.
            cat.ownerCheckTimer = -40;
        }
    }

    /**
     * Teleports to an online owner regardless of distance, sitting or config; does nothing off the
     * server, with no owner, or while the owner is offline.
     */
    public void forceTeleportToOwner() {
        if (!(level() instanceof ServerLevel serverLevel) || getOwnerUUID() == null) {
            return;
        }
        ServerPlayer owner = serverLevel.getServer().getPlayerList().getPlayer(getOwnerUUID());
        if (owner == null) {
            return;
        }
        if (owner.level() != this.level()) {
            teleportAcrossDimensions(owner);
            return;
        }
        this.teleportTo(owner.getX(), owner.getY(), owner.getZ());
        this.getNavigation().stop();
    }

    // Cat inventory, Chest.

    public boolean hasInventory() {
        return this.entityData.get(HAS_INVENTORY);
    }

    public SimpleContainer getInventory() {
        return this.inventory;
    }

    /**
     * All four must hold: inventories enabled in config, a chest given, tamed, and the player is
     * the owner or has gamemaster permission level.
     */
    public boolean canOpenInventory(Player player) {
        return BoykisserConfig.get(BoykisserConfig.CAT_INVENTORY_ENABLED)
                && hasInventory()
                && isTame()
                && (isOwnedBy(player) || player.hasPermissions(Commands.LEVEL_GAMEMASTERS));
    }

    /**
     * Rechecks life, permission, same level and the 16-block distance before opening, and returns
     * false without a message when any fails.
     */
    public boolean openInventory(ServerPlayer player) {
        if (!isAlive() || !canOpenInventory(player) || player.level() != this.level()
                || player.distanceToSqr(this) > INVENTORY_REACH * INVENTORY_REACH) {
            return false;
        }
        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new CatInventoryMenu(id, inv, this),
                Component.translatable("container.boykisser.cat_inventory", this.getName())));
        this.level().playSound(null, this.blockPosition(), ModSounds.BACKPACK_OPEN.get(), SoundSource.NEUTRAL, 0.6f, 1.0f);
        // Opening makes the cat sit for 60 ticks if it is not already ordered to sit.
        this.sitTemporarily(60);
        Analytics.count("inventory_opened");
        return true;
    }

    /**
     * Returns true when the interaction was handled, including when the config refuses, so the
     * caller stops there; returns false only when the cat has a chest or the item is not one.
     */
    private boolean tryGiveChest(Player player, ItemStack held) {
        if (hasInventory() || !held.is(Items.CHEST)) {
            return false;
        }
        // The chest is kept in this case; only a message is shown.
        if (!BoykisserConfig.get(BoykisserConfig.CAT_INVENTORY_ENABLED)) {
            player.displayClientMessage(Component.translatable("boykisser.inventory.disabled"), true);
            return true;
        }
        // Creative players keep their chest.
        if (!player.getAbilities().instabuild) {
            held.shrink(1);
        }
        this.entityData.set(HAS_INVENTORY, true);
        this.level().playSound(null, this.blockPosition(), SoundEvents.ARMOR_EQUIP_LEATHER.value(), SoundSource.NEUTRAL, 1.0f, 1.0f);
        player.displayClientMessage(Component.translatable("boykisser.inventory.unlocked"), true);
        Analytics.count("inventory_unlocked");
        return true;
    }

    /**
     * Empties every slot onto the ground, then drops the chest itself and clears the flag, so a
     * later chest starts with an empty container.
     */
    private void dropInventory() {
        if (!hasInventory()) {
            return;
        }
        for (int i = 0; i < this.inventory.getContainerSize(); i++) {
            // removeItemNoUpdate leaves each slot empty, so a second call drops only a chest.
            ItemStack stack = this.inventory.removeItemNoUpdate(i);
            if (!stack.isEmpty()) {
                this.spawnAtLocation(stack);
            }
        }
        this.spawnAtLocation(new ItemStack(Items.CHEST));
        this.entityData.set(HAS_INVENTORY, false);
    }

    /**
     * Opens the closest cat this player may open; the search box is a cube 16 blocks past the
     * player's box, while openInventory repeats the tighter 16-block sphere check.
     */
    public static boolean openNearestOwnedInventory(ServerPlayer player) {
        BoykisserEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (BoykisserEntity cat : player.level().getEntitiesOfClass(BoykisserEntity.class,
                player.getBoundingBox().inflate(INVENTORY_REACH))) {
            double dist = cat.distanceToSqr(player);
            if (cat.canOpenInventory(player) && dist < bestDist) {
                best = cat;
                bestDist = dist;
            }
        }
        if (best == null) {
            player.displayClientMessage(Component.translatable("boykisser.inventory.none_nearby"), true);
            return false;
        }
        // May still return false if openInventory refuses; no message is shown then.
        return best.openInventory(player);
    }

    /**
     * Rolls a new mood whenever the timer runs out, then records it and checks the all-moods
     * advancement.
     */
    private void tickMoodRotation() {
        // A fresh cat starts at 0, so the first server tick already rolls a mood.
        moodTimer--;
        if (moodTimer <= 0) {
            // Any mood may be rolled, including the current one.
            int moodId = random.nextInt(Mood.values().length);
            this.entityData.set(MOOD, moodId);
            moodsSeenMask |= 1 << moodId;
            // Next change after 2400 to 5999 ticks.
            moodTimer = 2400 + random.nextInt(3600);
            checkWeirdLittleGuyAdvancement();
        }
    }

    /**
     * Once all five mood bits are set, awards every server player in a 16-block box; the mask
     * stays full, so each later roll awards again.
     */
    private void checkWeirdLittleGuyAdvancement() {
        if (Integer.bitCount(moodsSeenMask) < Mood.values().length) {
            return;
        }

        level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(16.0)).forEach(p -> {
            if (p instanceof ServerPlayer sp) {
                BoykisserAdvancements.award(sp, "weird_little_guy");
            }
        });
    }

    /**
     * Keeps only the latest item per player, replacing any earlier one.
     */
    public void recordStolenFrom(Player player, ItemStack stolen) {
        lastStolenItems.put(player.getUUID(), BuiltInRegistries.ITEM.getKey(stolen.getItem()));
    }

    /**
     * Returns false when nothing is recorded for the player.
     */
    public boolean wasStolenFrom(UUID playerId, ResourceLocation itemId) {
        return itemId.equals(lastStolenItems.get(playerId));
    }

    public void clearStolenRecord(UUID playerId) {
        lastStolenItems.remove(playerId);
    }

    /**
     * At most one event roll per world day; a roll that fails still uses up the day.
     */
    private void tickDailyEvent() {
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Day number from world time; 50000 gives day 2.
        long currentDay = serverLevel.getDayTime() / 24000L;
        // Also skips when world time runs backwards to an earlier day.
        if (currentDay <= lastEventDay) {
            return;
        }
        // One in three days fires an event; the four events are then equally likely.
        if (random.nextInt(3) != 0) {
            lastEventDay = (int) currentDay;
            return;
        }
        switch (random.nextInt(4)) {
            case 0 ->
                triggerZoomies();
            case 1 ->
                triggerChaosTheft();
            case 2 ->
                triggerEmotionalSupport();
            case 3 ->
                triggerSilentWatching();
        }
        lastEventDay = (int) currentDay;
    }

    /**
     * Speeds the cat up for 200 to 399 ticks; tick restores the speed.
     */
    private void triggerZoomies() {
        isZooming = true;
        zoomTimer = 200 + random.nextInt(200);

        // Sets base speed to 1.0, against the normal 0.28.
        this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(1.0);
        level().playSound(null, blockPosition(), SoundEvents.CAT_HISS, SoundSource.NEUTRAL, 1.0f, 1.0f);

        level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(20.0)).forEach(p -> {
            if (p instanceof ServerPlayer sp) {
                BoykisserAdvancements.award(sp, "certified_vibes");
            }
        });
    }

    /**
     * Picks one random player within 8 blocks and makes up to three steal attempts on them.
     */
    private void triggerChaosTheft() {

        List<Player> nearby = level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(8.0));
        if (nearby.isEmpty()) {
            return;
        }
        Player target = nearby.get(random.nextInt(nearby.size()));
        // Each attempt takes one item from the first stealable slot, so three attempts can drain
        // one stack.
        for (int i = 0; i < 3; i++) {
            stealRandomItem(target);
        }
    }

    /**
     * Gives an alive owner Regeneration II for 200 ticks with visible particles.
     */
    private void triggerEmotionalSupport() {

        Player owner = (Player) getOwner();
        if (owner != null && owner.isAlive()) {
            owner.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1, false, true));
            owner.displayClientMessage(
                    Component.literal("The Silly Cat sits beside you. You feel... okay."), true);

        }
    }

    /**
     * Sits for 600 ticks unless already ordered to sit or in fluid.
     */
    private void triggerSilentWatching() {
        sitTemporarily(600);
    }

    /**
     * Stalking only happens while untamed.
     */
    private void tickBehindYou() {
        if (isTame()) {
            return;
        }
        if (behindYouCooldown > 0) {
            behindYouCooldown--;
            return;
        }

        // Only the first listed player is remembered, and the 100-tick timer resets on every tick
        // some player stays in range.
        List<Player> nearby = level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(20.0));
        if (!nearby.isEmpty()) {
            lastNearPlayer = nearby.get(0);
            nearPlayerTimer = 100;
        } else if (lastNearPlayer != null && nearPlayerTimer > 0) {
            nearPlayerTimer--;
        } else if (lastNearPlayer != null && nearPlayerTimer <= 0) {
            // Once the player has been gone for 100 ticks, there is a 1-in-100 chance of a
            // teleport, taken only while the player is in the cat's level; success or not, the
            // 1200-tick cooldown starts, and otherwise the same player stays remembered.
            if (random.nextInt(100) == 0 && lastNearPlayer.level() == level()) {
                doBehindYouTeleport(lastNearPlayer);
                lastNearPlayer = null;
            }
            behindYouCooldown = 1200;
        }
    }

    private void doBehindYouTeleport(Player player) {
        // Minecraft's look vector is (-sin yaw, cos yaw); yaw plus 180 degrees points behind the
        // player, so the cat goes 2 blocks that way, at the player's feet height.
        double yaw = Math.toRadians(player.getYRot() + 180);
        double bx = player.getX() - Math.sin(yaw) * 2;
        double bz = player.getZ() + Math.cos(yaw) * 2;
        teleportTo(bx, player.getY(), bz);
        // The cat lands ordered to sit, which also clears any temporary sit.
        setOrderedToSit(true);

        if (player instanceof ServerPlayer sp) {
            BoykisserAdvancements.award(sp, "why_are_you_behind_me");
        }
    }

    /**
     * Every 100 ticks, when not sitting or wanting to, sits beside a jukebox holding a record.
     */
    private void tickJukeboxBehavior() {
        if (jukeboxSitTimer > 0) {
            jukeboxSitTimer--;
            return;
        }
        // The 100-tick stride only applies once the cooldown is spent.
        if (tickCount % 100 != 0 || hasSitRequest() || isSittingOrTransitioning()) {
            return;
        }

        BlockPos pos = blockPosition();
        // Scans a 9 by 9 square at the cat's own block height; a jukebox one block up or down is
        // not seen.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                BlockPos check = pos.offset(dx, 0, dz);
                BlockState jukeState = level().getBlockState(check);
                if (jukeState.is(Blocks.JUKEBOX)) {
                    boolean playing = jukeState.getValue(JukeboxBlock.HAS_RECORD);
                    if (playing) {
                        // Sits 400 to 599 ticks; the first match found ends the scan.
                        int duration = 400 + random.nextInt(200);
                        sitTemporarily(duration);
                        // The cooldown outlasts the sit by 200 ticks, so 450 ticks sitting gives
                        // 650 before the next scan.
                        jukeboxSitTimer = duration + 200;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Plays this mob's own ambient sound, since getAmbientSound returns null; purr in the sleepy
     * mood, otherwise the normal clip.
     */
    private void tickAmbientSound() {
        ambientSoundTimer--;
        if (ambientSoundTimer <= 0) {
            level().playSound(null, blockPosition(),
                    isSleepyMood() ? ModSounds.SILLY_CAT_PURR.get() : ModSounds.SILLY_CAT_AMBIENT.get(),
                    SoundSource.NEUTRAL, 0.8f, 0.95f + random.nextFloat() * 0.1f);
            // Next sound after 200 to 599 ticks, at a pitch from 0.95 to 1.05.
            ambientSoundTimer = 200 + random.nextInt(400);
        }
    }

    // Photo Bomb API
    public void triggerPhotoBomb(Player player) {
        // Server only; paths to the player at 1.5 speed and is ordered to sit in the same call.
        if (level().isClientSide) {
            return;
        }

        getNavigation().moveTo(player, 1.5);
        setOrderedToSit(true);

        Analytics.count("photo_bombs");

        if (player instanceof ServerPlayer sp) {
            BoykisserAdvancements.award(sp, "photogenic_creature");
        }
    }

    /**
     * Takes one item from the first stealable slot, unless the player is creative, stealing is
     * off, or a listener cancels the steal event.
     */
    private void stealRandomItem(Player player) {
        if (player.isCreative() || !BoykisserConfig.get(BoykisserConfig.STEALING_ENABLED)) {
            return;
        }
        // Scans the player's inventory in slot order, so lower slots are taken first.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && ItemStealGoal.isStealable(stack)) {
                CatEvent.Steal event = new CatEvent.Steal(this, player, stack);
                NeoForge.EVENT_BUS.post(event);
                if (event.isCanceled()) {
                    return;
                }

                // split removes one item from the player's stack and drops it at the cat, so the
                // player can pick it up.
                ItemStack stolen = stack.split(1);
                spawnAtLocation(stolen);
                recordStolenFrom(player, stolen);
                Analytics.count("items_stolen");
                player.displayClientMessage(
                        Component.literal("The Silly Cat grabbed your " + stolen.getHoverName().getString() + "!"),
                        true);
                if (player instanceof ServerPlayer sp) {
                    BoykisserAdvancements.award(sp, "pickpocketed");
                }
                // At most one item per call.
                break;
            }
        }
    }

    // ── Damage / death ────────────────────────────────────────────────────────
    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // Falls never hurt the cat.
        return false;
    }

    /**
     * Returns early for invulnerable sources so no sit interrupt or shared damage runs for them.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source)) {
            return false;
        }
        boolean hurt = super.hurt(source, amount);
        // Any damage that lands knocks the cat out of every sit stage at once.
        if (hurt && !this.level().isClientSide) {
            interruptSittingImmediately();
        }
        if (hurt && !this.level().isClientSide && this.isTame()
                && this.getOwner() instanceof Player owner) {

            // Damage reaches the owner scaled by the ratio: 6 damage at 0.5 gives the owner 3
            // generic damage; a ratio of 0 or below turns it off.
            float ratio = BoykisserConfig.sharedHealthRatio();
            if (ratio > 0.0f && !SharedHealthGuard.isMirroring() && !owner.isCreative() && !owner.isSpectator()) {
                // The owner's hit runs inside runMirrored and is skipped when isMirroring is
                // already true, so it is not passed on again through the same guard.
                SharedHealthGuard.runMirrored(() -> owner.hurt(this.damageSources().generic(), amount * ratio));
            }
        }
        return hurt;
    }

    /**
     * The death side effects run once, on the server, before the vanilla death handling.
     */
    @Override
    public void die(DamageSource damageSource) {
        // The dead flag stops a second die call from repeating drops, messages and the owner kill.
        if (!this.level().isClientSide && !this.dead) {

            if (this.isTame() && this.getOwner() instanceof Player owner) {
                if (BoykisserConfig.get(BoykisserConfig.OWNER_DIES_WITH_CAT)
                        && !SharedHealthGuard.isMirroring()
                        && !owner.isCreative()
                        && !owner.isSpectator()
                        && owner.isAlive()) {
                    // Float.MAX_VALUE damage from the cat's own source is meant to kill the owner
                    // outright.
                    SharedHealthGuard.runMirrored(() -> owner.hurt(damageSource, Float.MAX_VALUE));
                }
            }
            // Chest contents drop before the death event is posted.
            dropInventory();
            Analytics.count("cat_deaths");
            NeoForge.EVENT_BUS.post(new CatEvent.Died(this, damageSource));
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.getServer().getPlayerList().broadcastSystemMessage(
                        Component.translatable("boykisser.cat.died"), false);

                if (damageSource.getEntity() instanceof ServerPlayer killer) {
                    BoykisserAdvancements.award(killer, "you_monster");
                    Analytics.count("cat_killed_by_player");
                }
            }
        }
        // Always reached, so the vanilla death still runs on the client and on repeat calls.
        super.die(damageSource);
    }

    // ── Interaction ───────────────────────────────────────────────────────────
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Food on a wild cat tries taming; the owner's other clicks give a chest or toggle
        // sitting; anything else goes to vanilla.
        ItemStack itemstack = player.getItemInHand(hand);

        // Food is used up on both sides unless creative, while the tame roll happens only on the
        // server.
        if (this.isFood(itemstack) && !this.isTame()) {
            if (!player.getAbilities().instabuild) {
                itemstack.shrink(1);
            }
            if (!this.level().isClientSide) {
                // One in three feedings tames the cat.
                if (this.random.nextInt(3) == 0) {
                    this.tame(player);
                    this.setOrderedToSit(false);
                    // Entity event 7 shows the vanilla taming hearts, 6 the failed-taming smoke;
                    // handleEntityEvent also stops the jump clip for both.
                    this.level().broadcastEntityEvent(this, (byte) 7);

                    ItemStack amulet = new ItemStack(ModItems.AMULET_OF_BINDING.get());
                    AmuletOfBindingItem.setOwner(amulet, player);
                    // A full inventory gets the amulet dropped at the cat instead.
                    if (!player.getInventory().add(amulet)) {
                        this.spawnAtLocation(amulet);
                    }

                    if (this.level() instanceof ServerLevel serverLevel) {
                        serverLevel.getServer().getPlayerList().broadcastSystemMessage(
                                Component.translatable(
                                        "boykisser.cat.tamed", player.getName()), false);
                        BoykisserWorldData data = BoykisserWorldData.get(serverLevel);
                        data.setOwnerUUID(player.getUUID());
                    }

                    this.level().playSound(null, this.blockPosition(),
                            SoundEvents.PLAYER_LEVELUP, SoundSource.NEUTRAL, 1.0f, 1.0f);

                    if (player instanceof ServerPlayer sp) {
                        BoykisserAdvancements.award(sp, "soul_bound");
                    }

                    Analytics.count("cat_tamed");
                    NeoForge.EVENT_BUS.post(new CatEvent.Tamed(this, player));
                } else {
                    // Failed attempts have no other effect besides the used food.
                    this.level().broadcastEntityEvent(this, (byte) 6);

                }
            }
            // Success on both sides makes the hand swing.
            return InteractionResult.SUCCESS;
        }

        // Food in the owner's hand skips this branch and falls through to vanilla handling.
        if (this.isTame() && this.isOwnedBy(player) && !isFood(itemstack)) {
            if (!this.level().isClientSide) {
                // A chest is tried first; otherwise the click toggles sitting.
                if (tryGiveChest(player, itemstack)) {
                    return InteractionResult.CONSUME;
                }
                // A cat that is ordered or temporarily sitting is told to stand; a cat with no
                // request is ordered to sit.
                this.setOrderedToSit(!this.hasSitRequest());
            }
            return InteractionResult.SUCCESS;
        }

        return super.mobInteract(player, hand);
    }

    /**
     * Tamed cats take the configured max health and start at full health.
     */
    @Override
    public void tame(Player player) {
        super.tame(player);
        this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(BoykisserConfig.get(BoykisserConfig.CAT_MAX_HEALTH));
        this.setHealth(this.getMaxHealth());
        this.jumpAnimationState.stop();
    }

    /**
     * Both taming results stop the jump clip on the client and clear its pending stop tick.
     */
    @Override
    public void handleEntityEvent(byte id) {
        super.handleEntityEvent(id);
        if (!this.level().isClientSide || (id != 6 && id != 7)) {
            return;
        }
        this.jumpAnimationState.stop();
        this.clientJumpAnimStopAtTick = -1;
    }

    // ── NBT / SynchedData ────────────────────────────────────────────────────
    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        // The sit start tick is not saved; loading resets it to the current tickCount.
        super.addAdditionalSaveData(compound);
        BlockPos spawn = getSpawnPoint();
        compound.putInt("SpawnX", spawn.getX());
        compound.putInt("SpawnY", spawn.getY());
        compound.putInt("SpawnZ", spawn.getZ());
        compound.putInt("Mood", this.entityData.get(MOOD));
        compound.putInt("MoodTimer", moodTimer);
        compound.putInt("LastEventDay", lastEventDay);
        compound.putInt("MoodsSeenMask", moodsSeenMask);
        compound.putInt("SitState", getSitState().id());

        compound.putInt("AmbientSitTicks", ambientSitTicks);
        compound.putBoolean("Zooming", isZooming);
        compound.putInt("ZoomTimer", zoomTimer);
        compound.putBoolean("HasInventory", hasInventory());
        // Slots are written even when no chest is held, so empty slots round-trip as empty.
        compound.put("Inventory", this.inventory.createTag(this.registryAccess()));
    }

    /**
     * Restores state in an order where the mood is set before the seen-mask fallback and the
     * ambient timer before the sit order.
     */
    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        if (compound.contains("SpawnX")) {
            setSpawnPoint(new BlockPos(
                    compound.getInt("SpawnX"),
                    compound.getInt("SpawnY"),
                    compound.getInt("SpawnZ")));
        }
        // Wraps an out-of-range saved mood onto the five values.
        this.entityData.set(MOOD, Math.floorMod(compound.getInt("Mood"), Mood.values().length));
        moodTimer = compound.getInt("MoodTimer");
        lastEventDay = compound.getInt("LastEventDay");
        moodsSeenMask = compound.getInt("MoodsSeenMask");
        // Caps a saved temporary sit at 1200 ticks and floors it at 0.
        ambientSitTicks = Math.clamp(compound.getInt("AmbientSitTicks"), 0, 1200);
        // The boosted base speed is saved with the attributes, so the zoomies that end it are too.
        isZooming = compound.getBoolean("Zooming");
        zoomTimer = compound.getInt("ZoomTimer");
        this.entityData.set(HAS_INVENTORY, compound.getBoolean("HasInventory"));
        // Missing or mistyped inventory data leaves the container as it was.
        if (compound.contains("Inventory", Tag.TAG_LIST)) {
            this.inventory.fromTag(compound.getList("Inventory", Tag.TAG_COMPOUND), this.registryAccess());
        }
        // An empty or absent mask is seeded with the current mood's bit, so mood 3 gives 8.
        if (moodsSeenMask == 0) {
            moodsSeenMask = 1 << this.entityData.get(MOOD);
        }
        // Only the server writes the saved stage back; a restored transition replays its full 33
        // ticks from load.
        if (compound.contains("SitState") && !this.level().isClientSide) {
            SitState saved = SitState.fromId(compound.getInt("SitState"));
            this.entityData.set(SIT_STATE, saved.id());
            this.entityData.set(SIT_STATE_START_TICK, this.tickCount);
            // A saved seated cat with no temporary sit pending is treated as ordered to sit; super
            // skips the override's tick reset and stand-up request.
            if (saved == SitState.SITTEN && ambientSitTicks == 0) {
                super.setOrderedToSit(true);
            } else if (saved == SitState.STANDING) {
                super.setOrderedToSit(false);
            }
        }
    }

    // ── Getters / Setters ─────────────────────────────────────────────────────
    public BlockPos getSpawnPoint() {
        // Synced data; the origin until set.
        return entityData.get(SPAWN_POINT);
    }

    public void setSpawnPoint(BlockPos pos) {
        entityData.set(SPAWN_POINT, pos);
    }

    public Mood getMood() {
        return Mood.fromId(this.entityData.get(MOOD));
    }

    public boolean isCuriousMood() {
        return getMood() == Mood.CURIOUS;
    }

    public boolean isSleepyMood() {
        return getMood() == Mood.SLEEPY;
    }

    public boolean isGremlinMood() {
        return getMood() == Mood.GREMLIN;
    }

    /**
     * Never despawns for distance from players.
     */
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    /**
     * Cannot breed; no offspring is made.
     */
    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    /**
     * These two items tame a wild cat and are excluded from the owner's sit toggle.
     */
    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.SWEET_BERRIES) || stack.is(Items.COOKIE);
    }

    /**
     * Null turns off the vanilla ambient sound, leaving tickAmbientSound as the only source.
     */
    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        return null;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.SILLY_CAT_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.SILLY_CAT_DEATH.get();
    }

    @Override
    protected float getSoundVolume() {
        return 0.8f;
    }

    /**
     * The action controller switches clips instantly, while movement blends over 5 ticks between
     * walk and idle.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "action", 0, this::actionAnimController));
        controllers.add(new AnimationController<>(this, "movement", 5, this::movementAnimController));
    }

    /**
     * Yields to the action controller while a jump plays or in any sit stage, so only standing
     * poses walk or idle.
     */
    private PlayState movementAnimController(software.bernie.geckolib.animation.AnimationState<BoykisserEntity> state) {
        if (this.jumpAnimationState.isStarted() || getSitState() != SitState.STANDING) {
            return PlayState.STOP;
        }
        // Either real movement or enough limb swing shows walking.
        if (state.isMoving() || this.shouldPoseWalkOverIdle(state.getLimbSwingAmount())) {
            return state.setAndContinue(WALK_ANIM);
        }
        return state.setAndContinue(IDLE_ANIM);
    }

    /**
     * Jump takes priority over every sit stage; each case resets speed to 1.0 so clips never run
     * at a changed speed.
     */
    private PlayState actionAnimController(software.bernie.geckolib.animation.AnimationState<BoykisserEntity> state) {
        if (this.jumpAnimationState.isStarted()) {
            state.getController().setAnimationSpeed(1.0);
            return state.setAndContinue(JUMP_ANIM);
        }

        return switch (getSitState()) {
            case SITTING_DOWN -> {
                state.getController().setAnimationSpeed(1.0);
                yield state.setAndContinue(SIT_ANIM);
            }
            case SITTEN -> {
                state.getController().setAnimationSpeed(1.0);
                yield state.setAndContinue(SIT_IDLE_ANIM);
            }
            case STANDING_UP -> {
                state.getController().setAnimationSpeed(1.0);
                yield state.setAndContinue(STAND_ANIM);
            }
            // In STANDING with no jump, the action controller plays nothing and the movement
            // controller owns the pose.
            default -> {
                state.getController().setAnimationSpeed(1.0);
                yield PlayState.STOP;
            }
        };
    }

    /**
     * Returns the one per-entity cache created at construction.
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
