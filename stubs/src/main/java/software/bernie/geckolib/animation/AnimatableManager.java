// Stand-in for GeckoLib's AnimatableManager (not the real class): an animatable's controllers, ticked per frame.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableManager {
    private final GeoAnimatable animatable;
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        this.animatable = animatable;
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
        animatable.registerControllers(registrar);
        for (AnimationController<?> controller : registrar.controllers) controllers.put(controller.getName(), controller);
    }

    public AnimationController<?> getController(String name) { return controllers.get(name); }

    public Map<String, AnimationController<?>> getAnimationControllers() { return controllers; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick(float limbSwing, float limbSwingAmount, float partialTick, boolean moving) {
        // GeckoLib drives its controllers from the renderer with model data. This stub's tick only
        // runs each controller's handler with a fresh AnimationState and moves no bones.
        for (AnimationController controller : controllers.values())
            controller.process(new AnimationState(animatable, limbSwing, limbSwingAmount, partialTick, moving));
    }

    public static class ControllerRegistrar {
        private final List<AnimationController<?>> controllers;

        public ControllerRegistrar(List<AnimationController<?>> controllers) { this.controllers = controllers; }

        public ControllerRegistrar add(AnimationController<?>... added) {
            controllers.addAll(List.of(added));
            return this;
        }
    }
}
