// Stand-in for Minecraft's SoundEvents (not the real class): the vanilla sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent CAT_HISS = register("entity.cat.hiss");
    public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
    public static final SoundEvent FOX_SNIFF = register("entity.fox.sniff");
    public static final SoundEvent ENDERMAN_STARE = register("entity.enderman.stare");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = register("entity.lightning_bolt.impact");
    public static final SoundEvent LODESTONE_COMPASS_LOCK = register("item.lodestone_compass.lock");
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = holder("item.armor.equip_leather");
    public static final Holder<SoundEvent> NOTE_BLOCK_BIT = holder("block.note_block.bit");

    private static SoundEvent register(String path) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.createVariableRangeEvent(id));
    }

    private static Holder<SoundEvent> holder(String path) {
        return BuiltInRegistries.SOUND_EVENT.wrapAsHolder(register(path));
    }
}
