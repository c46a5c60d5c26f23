// Stand-in for GeckoLib's GeoModel (not the real class): the model an animatable is drawn with.
package software.bernie.geckolib.model;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class GeoModel<T extends GeoAnimatable> {
}
