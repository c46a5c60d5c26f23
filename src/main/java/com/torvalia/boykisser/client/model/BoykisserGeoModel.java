/*
 * Supplies the GeckoLib model for the entity; its geometry, texture and animation files all come
 * from the boykisser namespace, and head2 is the head bone.
 */
package com.torvalia.boykisser.client.model;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class BoykisserGeoModel extends DefaultedEntityGeoModel<BoykisserEntity> {
	public BoykisserGeoModel() {
		super(ResourceLocation.fromNamespaceAndPath("boykisser", "boykisser"), "head2");
	}
}
