// Stand-in for Minecraft's Player (not the real class): inventory, game mode, permissions, messages and item pickup.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

public abstract class Player extends LivingEntity {
    public final List<String> chatLog = new ArrayList<>();
    public AbstractContainerMenu containerMenu;
    protected Inventory inventory;
    protected GameType gameMode = GameType.SURVIVAL;
    protected int permissionLevel;
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        if (gameProfile.getId() != null) {
            setUUID(gameProfile.getId());
        }
        this.inventory = new Inventory(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public String getScoreboardName() {
        return gameProfile.getName();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    protected void applyGameMode(GameType type) {
        gameMode = type;
        abilities.instabuild = type == GameType.CREATIVE;
        abilities.invulnerable = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        abilities.mayfly = abilities.invulnerable;
        // Entering creative clears flying here; Minecraft leaves flying as it was in creative.
        abilities.flying = type == GameType.SPECTATOR;
        abilities.mayBuild = type == GameType.SURVIVAL || type == GameType.CREATIVE;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public boolean hasPermissions(int level) {
        return getPermissionLevel() >= level;
    }

    /**
     * Minecraft's base method is empty and subclasses deliver the message; this stub instead
     * records it, prefixed for the action bar, in chatLog.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        String line = (actionBar ? "[actionbar] " : "") + message.getString();
        chatLog.add(line);
    }

    /**
     * Invulnerable abilities block every source here; Minecraft still lets damage that bypasses
     * invulnerability, such as /kill, through.
     */
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : inventory.offhand.get(0);
            case HUMANOID_ARMOR -> inventory.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    protected void putItemBySlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> {
                if (slot == EquipmentSlot.MAINHAND) {
                    inventory.items.set(inventory.selected, stack);
                } else {
                    inventory.offhand.set(0, stack);
                }
            }
            case HUMANOID_ARMOR -> inventory.armor.set(slot.getIndex(), stack);
            default -> {
            }
        }
    }

    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty() || level().isClientSide) {
            return null;
        }
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        Vec3 look = getLookAngle();
        item.setDeltaMovement(throwRandomly ? new Vec3(random.nextFloat() * 0.5 - 0.25, 0.2, random.nextFloat() * 0.5 - 0.25)
                : new Vec3(look.x * 0.3, look.y * 0.3 + 0.1, look.z * 0.3));
        level().addFreshEntity(item);
        return item;
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    /**
     * Minecraft resets containerMenu to the player's own inventory menu instead of null, and its
     * base Player does not call removed here.
     */
    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || !isAlive()) {
            return;
        }
        inventory.tick();
        if (!isSpectator()) {
            for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
                pickUp(item);
            }
        }
    }

    /**
     * Minecraft picks up through the item entity's touch handling with owner checks, a Pre event
     * and stats; this stub adds directly and posts only Post.
     */
    protected void pickUp(ItemEntity item) {
        if (item.isRemoved() || item.hasPickUpDelay() || item.getItem().isEmpty()) {
            return;
        }
        ItemStack original = item.getItem().copy();
        int before = item.getItem().getCount();
        inventory.add(item.getItem());
        if (item.getItem().getCount() == before) {
            return;
        }
        if (item.getItem().isEmpty()) {
            item.discard();
        }
        NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(this, item, original));
    }
}
