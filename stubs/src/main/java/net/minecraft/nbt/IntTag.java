// Stand-in for Minecraft's IntTag (not the real class): an immutable int tag.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int value) {
        super(value);
    }

    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }

    @Override
    public byte getId() {
        return 3;
    }

    @Override
    protected String suffix() {
        return "";
    }
}
