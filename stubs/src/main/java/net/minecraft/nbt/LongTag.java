// Stand-in for Minecraft's LongTag (not the real class): an immutable long tag.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private LongTag(long value) {
        super(value);
    }

    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    @Override
    public byte getId() {
        return 4;
    }

    @Override
    protected String suffix() {
        return "L";
    }
}
