/*
 * Builds a collar as a humanoid model whose head part holds all of the geometry, so it can be
 * posed like head armour and follow a wearer's head. Only the head has cubes; the other humanoid
 * parts exist but stay empty.
 */
package com.torvalia.boykisser.client.renderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public final class CollarModel extends HumanoidModel<LivingEntity> {
	public CollarModel() {
		// createRoot is static because the part tree has to be built before the super constructor
		// runs.
		super(createRoot());
	}

	private static ModelPart createRoot() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		// The first four boxes form a square ring 9 units across, 1.5 high and 0.75 thick around
		// the head's base. The five thin boxes at z = -5 sit just in front of that ring. The last
		// two boxes stick out past x = 4.5 on one side.
		root.addOrReplaceChild("head", CubeListBuilder.create()
				.texOffs(0, 0).addBox(-4.5F, -1.25F, -4.5F, 9.0F, 1.5F, 0.75F)
				.texOffs(0, 4).addBox(-4.5F, -1.25F, 3.75F, 9.0F, 1.5F, 0.75F)
				.texOffs(0, 8).addBox(-4.5F, -1.25F, -3.75F, 0.75F, 1.5F, 7.5F)
				.texOffs(0, 8).addBox(3.75F, -1.25F, -3.75F, 0.75F, 1.5F, 7.5F)
				.texOffs(32, 0).addBox(-1.25F, -1.5F, -5.0F, 2.5F, 0.5F, 0.5F)
				.texOffs(32, 0).addBox(-1.25F, 0.5F, -5.0F, 2.5F, 0.5F, 0.5F)
				.texOffs(32, 0).addBox(-1.25F, -1.0F, -5.0F, 0.5F, 1.5F, 0.5F)
				.texOffs(32, 0).addBox(0.75F, -1.0F, -5.0F, 0.5F, 1.5F, 0.5F)
				.texOffs(32, 0).addBox(-0.25F, -1.0F, -5.0F, 0.5F, 1.5F, 0.5F)
				.texOffs(44, 0).addBox(4.4F, -1.5F, -1.5F, 1.0F, 2.0F, 3.0F)
				.texOffs(56, 0).addBox(5.4F, -0.9F, -0.4F, 0.1F, 0.75F, 0.75F), PartPose.ZERO);
		// HumanoidModel requires these parts to exist; they stay empty
		for (String name : new String[] {"hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"}) {
			root.addOrReplaceChild(name, CubeListBuilder.create(), PartPose.ZERO);
		}
		// Texture size 64 by 32 decides where the texOffs values above land on the collar texture.
		return LayerDefinition.create(mesh, 64, 32).bakeRoot();
	}
}
