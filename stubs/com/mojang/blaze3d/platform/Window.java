// Stand-in for Minecraft's Window, not the real class.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height;
    private final double scale;
    public Window(int width, int height, double scale) { this.width = width; this.height = height; this.scale = scale; }
    public double m_85449_() { return scale; }
    public int m_85442_() { return height; }
    /**
     * Truncates a fractional size; the game's Window rounds it up.
     */
    public int guiWidth() { return (int) (width / scale); }
    public int guiHeight() { return (int) (height / scale); }
}
