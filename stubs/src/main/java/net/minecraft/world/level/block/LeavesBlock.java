// Stand-in for Minecraft's LeavesBlock (not the real class): a leaves block and its state properties.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Minecraft's leaves also have DISTANCE.
 */
public class LeavesBlock extends Block {
    public static final BooleanProperty PERSISTENT = BooleanProperty.create("persistent");

    public LeavesBlock() {
        super(true);
    }
}
