// Stand-in for Minecraft's JukeboxBlock (not the real class): a jukebox block and its state properties.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class JukeboxBlock extends Block {
    public static final BooleanProperty HAS_RECORD = BooleanProperty.create("has_record");

    public JukeboxBlock() {
        super(true);
    }
}
