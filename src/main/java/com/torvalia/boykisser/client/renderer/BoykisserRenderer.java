/*
 * Renders the entity through GeckoLib with BoykisserGeoModel and a half-block shadow, and adds
 * BackpackLayer so the pack is drawn on the chest bone.
 */
package com.torvalia.boykisser.client.renderer;

import com.torvalia.boykisser.client.model.BoykisserGeoModel;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BoykisserRenderer extends GeoEntityRenderer<BoykisserEntity> {
	public BoykisserRenderer(EntityRendererProvider.Context context) {
		super(context, new BoykisserGeoModel());
		shadowRadius = 0.5F;
		addRenderLayer(new BackpackLayer(this));
	}
}
