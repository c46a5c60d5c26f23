// Stand-in for Minecraft's IntegerProperty (not the real class): a ranged integer block state property.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
    protected IntegerProperty(String name, int min) {
        super(name, min);
    }

    public static IntegerProperty create(String name, int min, int max) {
        // Max is dropped, unlike Minecraft.
        return new IntegerProperty(name, min);
    }
}
