// Stand-in for GeckoLib's AnimationController (not the real class): asks its handler each frame and records the clip it chose.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private double animationSpeed = 1.0;
    private RawAnimation current;
    private final List<String> started = new ArrayList<>();

    /**
     * The animatable and transitionTicks are ignored here, unlike GeckoLib, which blends into each
     * new animation over transitionTicks ticks. The speed that is set is stored but never read.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name; this.handler = handler;
    }

    public String getName() { return name; }

    public AnimationController<T> setAnimationSpeed(double speed) { this.animationSpeed = speed; return this; }

    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.equals(current)) return;
        current = animation;
        if (!animation.getAnimationStages().isEmpty()) started.add(animation.getAnimationStages().get(0).animationName());
    }

    public void stop() { current = null; }

    public String getCurrentAnimationName() {
        return current == null || current.getAnimationStages().isEmpty() ? null : current.getAnimationStages().get(0).animationName();
    }

    public PlayState process(AnimationState<T> state) {
        state.withController(this);
        PlayState result = handler.handle(state);
        if (result == PlayState.STOP) stop();
        return result;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
