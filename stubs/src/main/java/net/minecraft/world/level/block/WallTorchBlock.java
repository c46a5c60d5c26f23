// Stand-in for Minecraft's WallTorchBlock (not the real class): a wall torch block and its state properties.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class WallTorchBlock extends Block {
    public static final DirectionProperty FACING = DirectionProperty.create("facing");

    public WallTorchBlock() {
        super(false);
    }
}
