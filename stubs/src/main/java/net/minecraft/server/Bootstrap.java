// Stand-in for Minecraft's Bootstrap (not the real class): loads the vanilla registry entries once.
package net.minecraft.server;

public class Bootstrap {
    private static volatile boolean done;

    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        // Only initialises these classes; Minecraft's bootstrap also fills and freezes the
        // built-in registries.
        for (String name : new String[] {"net.minecraft.sounds.SoundEvents", "net.minecraft.world.effect.MobEffects", "net.minecraft.world.level.block.Blocks",
                "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.entity.EntityType",
                "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.item.Items"}) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Bootstrap: missing " + name, e);
            }
        }
    }
}
