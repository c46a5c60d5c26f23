// Stand-in for Minecraft's NumericTag (not the real class): base of the immutable number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected final Number value;

    protected NumericTag(Number value) {
        this.value = value;
    }

    public byte getAsByte() {
        return value.byteValue();
    }

    /**
     * For a float or double tag this truncates toward zero, so -1.5 gives -1, while Minecraft
     * floors it to -2; the same holds for getAsLong.
     */
    public int getAsInt() {
        return value.intValue();
    }

    public long getAsLong() {
        return value.longValue();
    }

    public float getAsFloat() {
        return value.floatValue();
    }

    public double getAsDouble() {
        return value.doubleValue();
    }

    @Override
    public Tag copy() {
        return this;
    }

    protected abstract String suffix();

    /**
     * This gives the bare number, so a byte 5 gives "5", while Minecraft's number tags give the
     * suffixed form "5b".
     */
    @Override
    public String getAsString() {
        return value.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value + suffix();
    }
}
