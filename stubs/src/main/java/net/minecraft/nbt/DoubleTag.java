// Stand-in for Minecraft's DoubleTag (not the real class): an immutable double tag.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double value) {
        super(value);
    }

    public static DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }

    @Override
    public byte getId() {
        return 6;
    }

    @Override
    protected String suffix() {
        return "d";
    }
}
