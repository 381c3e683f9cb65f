// Stand-in for Minecraft's RenderSystem, not the real class: rendering is not rebuilt, so these do nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableScissor(int x, int y, int width, int height) {}
    public static void disableScissor() {}
    public static void setShaderColor(float r, float g, float b, float a) {}
    public static void enableBlend() {}
    public static void defaultBlendFunc() {}
}
