// Stand-in for GeckoLib's AnimationState (not the real class): what a controller's handler sees in one frame.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final float limbSwingAmount;
    private final boolean isMoving;
    private AnimationController<T> controller;

    /**
     * limbSwing and partialTick are dropped here, while GeckoLib's AnimationState keeps them and
     * has getters for both.
     */
    public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean isMoving) {
        this.animatable = animatable; this.limbSwingAmount = limbSwingAmount; this.isMoving = isMoving;
    }

    public float getLimbSwingAmount() { return limbSwingAmount; }

    public boolean isMoving() { return isMoving; }

    public AnimationController<T> getController() { return controller; }

    public void withController(AnimationController<T> controller) { this.controller = controller; }

    public void setAnimation(RawAnimation animation) { controller.setAnimation(animation); }

    public PlayState setAndContinue(RawAnimation animation) {
        setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
