// Stand-in for Minecraft's ByteTag (not the real class): an immutable byte tag.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte value) {
        super(value);
    }

    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    @Override
    public byte getId() {
        return 1;
    }

    @Override
    protected String suffix() {
        return "b";
    }
}
