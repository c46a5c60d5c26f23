// Stand-in for GeckoLib's GeoEntity (not the real class): marks an animated entity.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
