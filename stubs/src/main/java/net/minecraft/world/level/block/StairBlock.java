// Stand-in for Minecraft's StairBlock (not the real class): a stairs block and its state properties.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Minecraft stairs also have HALF and SHAPE.
 */
public class StairBlock extends Block {
    public static final DirectionProperty FACING = DirectionProperty.create("facing");

    public StairBlock() {
        super(true);
    }
}
