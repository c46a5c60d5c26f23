// Stand-in for GeckoLib's RenderUtil (not the real class): bone transforms are not modelled, so nothing moves.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;
import software.bernie.geckolib.cache.object.GeoBone;

public class RenderUtil {
    /**
     * The pose stack is left exactly as passed in, whereas GeckoLib translates, rotates and scales
     * it by the bone's pivot and rotation.
     */
    public static void translateAndRotateMatrixForBone(PoseStack poseStack, GeoBone bone) {}
}
