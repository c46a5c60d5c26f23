// Stand-in for Minecraft's DirectionProperty (not the real class): a facing block state property.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    protected DirectionProperty(String name) {
        super(name, Direction.NORTH);
    }

    public static DirectionProperty create(String name) {
        return new DirectionProperty(name);
    }
}
