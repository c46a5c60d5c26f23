// Stand-in for Minecraft's CandleBlock (not the real class): a candle block and its state properties.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * No WATERLOGGED property, unlike Minecraft's.
 */
public class CandleBlock extends Block {
    public static final BooleanProperty LIT = BooleanProperty.create("lit");
    public static final IntegerProperty CANDLES = IntegerProperty.create("candles", 1, 4);

    public CandleBlock() {
        super(false);
    }
}
