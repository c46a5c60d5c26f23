// Stand-in for Minecraft's InputConstants (not the real class): key types and a few key codes.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_J = 74;
    public static final int KEY_O = 79;

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
