// Stand-in for Minecraft's PartPose (not the real class): a part's pose (only ZERO is used).
package net.minecraft.client.model.geom;

public class PartPose {
    /**
     * Holds no offsets.
     */
    public static final PartPose ZERO = new PartPose();
}
