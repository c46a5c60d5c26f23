// Stand-in for Minecraft's ModelPart (not the real class): boxes and named children; render emits box corners.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class ModelPart {
    private final List<float[]> boxes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<float[]> boxes, Map<String, ModelPart> children) { this.boxes = boxes; this.children = children; }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int light, int overlay) {
        for (float[] b : boxes) {
            for (int c = 0; c < 8; c++) {
                // Emits only each box's eight corners, in white, with no UVs, normals, overlay or
                // part pose, unlike Minecraft's textured faces.
                float x = b[0] + (c & 1) * b[3], y = b[1] + (c >> 1 & 1) * b[4], z = b[2] + (c >> 2 & 1) * b[5];
                buffer.addVertex(poseStack.last().pose(), x / 16.0F, y / 16.0F, z / 16.0F).setColor(255, 255, 255, 255).setLight(light);
            }
        }
        for (ModelPart child : children.values()) child.render(poseStack, buffer, light, overlay);
    }
}
