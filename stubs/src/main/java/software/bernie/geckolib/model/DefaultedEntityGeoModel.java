// Stand-in for GeckoLib's DefaultedEntityGeoModel (not the real class): keeps its asset id and head bone.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    public final ResourceLocation assetId;
    public final String headBone;

    public DefaultedEntityGeoModel(ResourceLocation assetId, String headBone) { this.assetId = assetId; this.headBone = headBone; }
}
