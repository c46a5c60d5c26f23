// Stand-in for Minecraft's CubeListBuilder (not the real class): collects boxes.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    final List<float[]> boxes = new ArrayList<>();

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    /**
     * Ignores the texture offset Minecraft uses for boxes.
     */
    public CubeListBuilder texOffs(int u, int v) { return this; }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        boxes.add(new float[] {x, y, z, w, h, d});
        return this;
    }
}
