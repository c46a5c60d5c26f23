// Stand-in for Minecraft's LanternBlock (not the real class): a lantern block and its state properties.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LanternBlock extends Block {
    public static final BooleanProperty HANGING = BooleanProperty.create("hanging");

    public LanternBlock() {
        super(false);
    }
}
