// Stand-in for NeoForge's DeferredSpawnEggItem (not the real class): spawns its entity type above the clicked block.
package net.neoforged.neoforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class DeferredSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    /**
     * backgroundColor and highlightColor are ignored here, unlike NeoForge, which keeps them to
     * tint the egg.
     */
    public DeferredSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor,
            Item.Properties properties) {
        super(properties);
        this.type = type;
    }

    public EntityType<? extends Mob> getType() {
        return type.get();
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        Entity entity = getType().create(level);
        if (entity == null) {
            return InteractionResult.FAIL;
        }
        BlockPos pos = context.getClickedPos();
        // Always spawns centred one block above the clicked position with zero rotation, unlike
        // vanilla spawn eggs, which place the mob against the clicked face.
        entity.moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, 0.0F, 0.0F);
        if (!level.addFreshEntity(entity)) {
            return InteractionResult.FAIL;
        }
        ItemStack stack = context.getItemInHand();
        if (!(context.getPlayer() instanceof ServerPlayer player && player.isCreative())) {
            stack.setCount(stack.getCount() - 1);
        }
        return InteractionResult.CONSUME;
    }
}
