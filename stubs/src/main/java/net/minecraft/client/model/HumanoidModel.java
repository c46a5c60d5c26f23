// Stand-in for Minecraft's HumanoidModel (not the real class): looks up the humanoid parts.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    public final ModelPart root, head, body;

    public HumanoidModel(ModelPart root) {
        this.root = root;
        this.head = root.getChild("head");
        this.body = root.getChild("body");
        // Checked to exist, not stored.
        for (String part : new String[] {"hat", "right_arm", "left_arm", "right_leg", "left_leg"}) root.getChild(part);
    }
}
