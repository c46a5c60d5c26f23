// Stand-in for Minecraft's Mob (not the real class): goal selectors, straight-line navigation, move and look control.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected PathNavigation navigation;
    protected LookControl lookControl;
    protected MoveControl moveControl;
    private boolean persistenceRequired;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = new PathNavigation(this, level);
        lookControl = new LookControl(this);
        moveControl = new MoveControl(this);
        if (level != null && !level.isClientSide) {
            registerGoals();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {
    }

    public GoalSelector getGoalSelector() {
        return goalSelector;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    public boolean canBeLeashed() {
        return false;
    }

    /**
     * Always false in this stub; in Minecraft's Mob it is true while a leash holder is attached.
     */
    public boolean isLeashed() {
        return false;
    }

    protected SoundEvent getAmbientSound() {
        return null;
    }

    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /**
     * Goes straight to mobInteract here; Minecraft's Mob first handles leashing and other special
     * item interactions.
     */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || !isAlive()) {
            return;
        }
        goalSelector.tick();
        targetSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        if (random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            playSound(getAmbientSound(), getSoundVolume(), 1.0f);
        }
    }

    /**
     * Writes only PersistenceRequired here; Minecraft's Mob also saves equipment, drop chances,
     * loot pickup and leash data.
     */
    @Override
    public void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override
    public void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
    }
}
