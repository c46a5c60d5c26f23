// Stand-in for Minecraft's LivingEntity (not the real class): health, attributes, effects, equipment and the damage pipeline.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    public float yHeadRot;
    private float health;
    private boolean sleeping;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Map.Entry<Holder<Attribute>, Double> e : DefaultAttributes.getSupplier(type).values().entrySet()) {
            attributes.put(e.getKey().value(), new AttributeInstance(e.getKey(), e.getValue()));
        }
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute.value());
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.value() + " on " + getType());
        }
        return instance.getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0f, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (getHealth() > 0) {
            setHealth(getHealth() + amount);
        }
    }

    public boolean isDeadOrDying() {
        return health <= 0.0f;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    /**
     * The whole instance is replaced when the new one is stronger, or equal and longer; anything
     * else is refused. Minecraft instead merges into the old instance, keeps a weaker but longer
     * effect hidden, and checks whether the entity can be affected.
     */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance old = activeEffects.get(instance.getEffect().value());
        if (old != null && (old.getAmplifier() > instance.getAmplifier()
                || old.getAmplifier() == instance.getAmplifier() && old.getDuration() >= instance.getDuration())) {
            return false;
        }
        activeEffects.put(instance.getEffect().value(), instance);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    protected void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (!instance.tick(this)) {
                activeEffects.remove(instance.getEffect().value(), instance);
            }
        }
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    protected void putItemBySlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        putItemBySlot(slot, stack);
        detectEquipmentChange(slot);
    }

    private void detectEquipmentChange(EquipmentSlot slot) {
        ItemStack from = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
        ItemStack to = getItemBySlot(slot);
        if (!ItemStack.matches(from, to)) {
            lastEquipment.put(slot, to.copy());
            NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, from, to));
        }
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /**
     * This stub has no invulnerability frames after a hit, no armour or enchantment reduction, no
     * shield blocking and no knockback, so each call applies the damage left after the two events
     * in full.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isInvulnerableTo(source) || isDeadOrDying()) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, incoming.getAmount()));
        float damage = pre.getNewDamage();
        hurtTime = 10;
        if (damage > 0) {
            setHealth(getHealth() - damage);
        }
        if (isDeadOrDying()) {
            playSound(getDeathSound(), getSoundVolume(), 1.0f);
            die(source);
        } else {
            playSound(getHurtSound(source), getSoundVolume(), 1.0f);
        }
        return true;
    }

    /**
     * Only the dead flag is set and event 3 broadcast in this stub, with no loot drops, kill
     * credit or death message as in Minecraft.
     */
    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        dead = true;
        level().broadcastEntityEvent(this, (byte) 3);
    }

    /**
     * Fixed at 0.42 here, while Minecraft scales the jump by the block's jump factor and by jump
     * boost.
     */
    public void jumpFromGround() {
        Vec3 d = getDeltaMovement();
        setDeltaMovement(d.x, 0.42, d.z);
        setOnGround(false);
    }

    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    protected SoundEvent getDeathSound() {
        return null;
    }

    protected float getSoundVolume() {
        return 1.0f;
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public void startSleeping(BlockPos pos) {
        sleeping = true;
        moveTo(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
    }

    public void startSleeping() {
        sleeping = true;
    }

    public void stopSleeping() {
        sleeping = false;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            return;
        }
        tickEffects();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            detectEquipmentChange(slot);
        }
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (isDeadOrDying() && ++deathTime >= 20 && !(this instanceof Player)) {
            remove();
        }
    }

    /**
     * Only each attribute's base value is written here, keyed by its description id; modifiers are
     * not saved, unlike in Minecraft.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putFloat("Health", health);
        CompoundTag bases = new CompoundTag();
        attributes.forEach((attribute, instance) -> bases.putDouble(attribute.getDescriptionId(), instance.getBaseValue()));
        tag.put("Attributes", bases);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        CompoundTag bases = tag.getCompound("Attributes");
        attributes.forEach((attribute, instance) -> {
            if (bases.contains(attribute.getDescriptionId())) {
                instance.setBaseValue(bases.getDouble(attribute.getDescriptionId()));
            }
        });
        if (tag.contains("Health")) {
            health = tag.getFloat("Health");
        }
    }
}
