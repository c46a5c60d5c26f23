// Stand-in for Minecraft's DamageSource (not the real class): a damage kind and the entity causing it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity causingEntity) {
        this.msgId = msgId;
        this.causingEntity = causingEntity;
    }

    public DamageSource(String msgId) {
        this(msgId, null);
    }

    public Entity getEntity() {
        return causingEntity;
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
