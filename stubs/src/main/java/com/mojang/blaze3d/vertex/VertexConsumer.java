// Stand-in for Minecraft's VertexConsumer (not the real class): where vertices go.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer addVertex(Matrix4f pose, float x, float y, float z);

    VertexConsumer setColor(int r, int g, int b, int a);

    VertexConsumer setLight(int light);
}
