/*
 * Draws a backpack on the entity while it has an inventory. The constructor bakes a cube mesh
 * once. GeckoLib then calls renderForBone for each bone, and only the chest_bone pass draws that
 * mesh, placed in the bone's current transform so the pack follows the chest's animation.
 */
package com.torvalia.boykisser.client.renderer;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtil;

public class BackpackLayer extends GeoRenderLayer<BoykisserEntity> {
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("boykisser",
			"textures/entity/backpack.png");
	/**
	 * Baked once in the constructor and reused for every frame and every entity this layer draws.
	 */
	private final ModelPart model;

	public BackpackLayer(GeoRenderer<BoykisserEntity> renderer) {
		super(renderer);
		MeshDefinition mesh = new MeshDefinition();
		mesh.getRoot().addOrReplaceChild("pack", CubeListBuilder.create()
				.texOffs(0, 0).addBox(-3.0F, 3.0F, 1.8F, 6.0F, 6.5F, 3.0F)
				.texOffs(0, 16).addBox(-3.2F, 8.0F, 1.6F, 6.4F, 1.5F, 3.6F)
				.texOffs(20, 16).addBox(-2.3F, 3.8F, 4.7F, 4.6F, 2.8F, 1.0F)
				.texOffs(32, 0).addBox(-2.5F, 3.0F, -1.8F, 1.0F, 6.5F, 0.5F)
				.texOffs(32, 0).addBox(1.5F, 3.0F, -1.8F, 1.0F, 6.5F, 0.5F)
				.texOffs(32, 10).addBox(-2.5F, 9.0F, -1.8F, 1.0F, 0.5F, 4.0F)
				.texOffs(32, 10).addBox(1.5F, 9.0F, -1.8F, 1.0F, 0.5F, 4.0F)
				.texOffs(48, 0).addBox(-0.7F, 7.4F, 5.1F, 1.4F, 1.3F, 0.3F), PartPose.ZERO);
		// The 64 by 32 size sets how the texOffs values above map onto backpack.png.
		model = LayerDefinition.create(mesh, 64, 32).bakeRoot();
	}

	@Override
	public void renderForBone(PoseStack poseStack, BoykisserEntity cat, GeoBone bone, RenderType renderType,
			MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
		// renderForBone runs once per bone, so without the chest_bone filter the pack would be
		// drawn once for every bone; invisible cats and cats without an inventory get no pack.
		if (!cat.hasInventory() || cat.isInvisible() || !bone.getName().equals("chest_bone")) {
			return;
		}
		// Push and pop confine the bone transform to this draw, so later bones and layers see the
		// pose stack unchanged.
		poseStack.pushPose();
		RenderUtil.translateAndRotateMatrixForBone(poseStack, bone);
		// Uses its own cutout buffer for the backpack texture instead of the passed buffer, which
		// belongs to the entity's render type; the entity's light and overlay carry over so the
		// pack is shaded like the body.
		model.render(poseStack, bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), packedLight, packedOverlay);
		poseStack.popPose();
	}
}
