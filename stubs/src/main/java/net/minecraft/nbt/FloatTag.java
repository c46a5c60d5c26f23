// Stand-in for Minecraft's FloatTag (not the real class): an immutable float tag.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float value) {
        super(value);
    }

    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    @Override
    public byte getId() {
        return 5;
    }

    @Override
    protected String suffix() {
        return "f";
    }
}
