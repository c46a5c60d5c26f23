// Stand-in for Minecraft's PoseStack (not the real class): a stack of JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f())); }

    public void pushPose() { stack.push(new Pose(new Matrix4f(stack.peek().pose()))); }

    public void popPose() { stack.pop(); }

    public void translate(double x, double y, double z) { stack.peek().pose().translate((float) x, (float) y, (float) z); }

    public Pose last() { return stack.peek(); }

    /**
     * Unlike Minecraft's, this Pose keeps no normal matrix, only the pose matrix.
     */
    public static class Pose {
        private final Matrix4f pose;

        public Pose(Matrix4f pose) { this.pose = pose; }

        public Matrix4f pose() { return pose; }
    }
}
