// Stand-in for Minecraft's PartDefinition (not the real class): a part tree that bakes to ModelParts.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<float[]> boxes;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    public PartDefinition(List<float[]> boxes) { this.boxes = boxes; }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        // The pose is dropped, so baked parts stay unposed, unlike Minecraft.
        PartDefinition child = new PartDefinition(cubes.boxes);
        children.put(name, child);
        return child;
    }

    public ModelPart bake() {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake()));
        return new ModelPart(boxes, baked);
    }
}
