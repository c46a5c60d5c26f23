// Stand-in for Minecraft's Attributes (not the real class): the vanilla attributes, registered.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Attributes {
    public static final Holder<Attribute> ARMOR = register("generic.armor", 0.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", 2.0);
    public static final Holder<Attribute> FOLLOW_RANGE = register("generic.follow_range", 32.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("generic.knockback_resistance", 0.0);
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.7);

    private static Holder<Attribute> register(String name, double defaultValue) {
        // A plain Attribute with no bounds; Minecraft's vanilla attributes are ranged and clamp
        // values, such as max health to 1 through 1024.
        Attribute attribute = new Attribute("attribute.name." + name, defaultValue);
        BuiltInRegistries.ATTRIBUTE.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), attribute);
        return BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attribute);
    }

    public static void bootstrap() {
    }
}
