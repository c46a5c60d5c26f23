// Stand-in for Minecraft's RenderSystem (not the real class): keeps the shader colour only.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r; SHADER_COLOR[1] = g; SHADER_COLOR[2] = b; SHADER_COLOR[3] = a;
    }

    /**
     * Returns a copy here; Minecraft returns its own array.
     */
    public static float[] getShaderColor() { return SHADER_COLOR.clone(); }
}
