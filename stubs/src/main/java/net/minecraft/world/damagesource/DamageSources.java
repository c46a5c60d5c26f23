// Stand-in for Minecraft's DamageSources (not the real class): factory of the common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public static final DamageSources INSTANCE = new DamageSources();

    public DamageSource generic() {
        return new DamageSource("generic");
    }

    public DamageSource lightningBolt() {
        return new DamageSource("lightningBolt");
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player);
    }
}
