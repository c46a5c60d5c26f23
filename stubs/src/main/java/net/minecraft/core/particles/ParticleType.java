// Stand-in for Minecraft's ParticleType (not the real class): a registered particle kind.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleType<T extends ParticleOptions> {
    @Override
    public String toString() {
        Object id = BuiltInRegistries.PARTICLE_TYPE.getKey(this);
        return id == null ? "unregistered_particle" : id.toString();
    }
}
