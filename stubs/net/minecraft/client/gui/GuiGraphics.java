// Stand-in for Minecraft's GuiGraphics, not the real renderer: paints fills into an image and keeps the strings it drew.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final BufferedImage image;
    public final List<String> strings = new ArrayList<>();
    private final Graphics2D graphics;
    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280137_(Font font, String text, int centreX, int y, int argb) {
        m_280056_(font, text, centreX - font.m_92895_(text) / 2, y, argb, true);
    }

    /** Glyphs are not rebuilt: each character is painted as a block. Returns where the text ends. */
    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        // Kept even where the game's scissor would clip it, as scissoring does nothing here.
        strings.add(text);
        for (int i = 0; i < text.length(); i++)
            if (text.charAt(i) != ' ') m_280509_(x + i * 6, y, x + i * 6 + 5, y + 7, argb);
        return x + font.m_92895_(text);
    }

    /** Textures are not rebuilt: a placeholder square. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int texWidth, int texHeight) {
        m_280509_(x, y, x + width, y + height, 0xFF8A6A4A);
    }
}
