// Stand-in for Minecraft's FriendlyByteBuf (not the real class): a small growable byte buffer with VarInt and UTF-8.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;
    /**
     * A plain growable array, not a Netty ByteBuf as in Minecraft.
     */
    private byte[] data = new byte[64];
    private int readerIndex;
    private int writerIndex;

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public boolean isReadable() {
        return readableBytes() > 0;
    }

    public FriendlyByteBuf writeByte(int b) {
        if (writerIndex == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writerIndex++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("No more bytes to read at index " + readerIndex);
        }
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (s.length() > maxLength || bytes.length > maxLength * 3) {
            // Throws IllegalStateException here; Minecraft throws Netty's EncoderException for an
            // oversized string.
            throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        writeVarInt(bytes.length);
        for (byte b : bytes) {
            writeByte(b);
        }
        return this;
    }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        if (length < 0 || length > maxLength * 3 || length > readableBytes()) {
            // These checks throw IllegalStateException, where Minecraft throws Netty's
            // DecoderException.
            throw new IllegalStateException("The received encoded string buffer length is not allowed (" + length + ")");
        }
        String s = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (s.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed ("
                + s.length() + " > " + maxLength + ")");
        }
        return s;
    }
}
