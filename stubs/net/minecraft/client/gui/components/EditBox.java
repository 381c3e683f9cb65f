// Stand-in for Minecraft's EditBox, not the real class.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox {
    private final Font font;
    private int x, y, width;
    private final int height;
    private String value = "";
    private int maxLength = 32, textColor = 0xFFE0E0E0;
    private boolean focused;
    public boolean f_93624_ = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font; this.x = x; this.y = y; this.width = width; this.height = height;
    }
    public void m_94199_(int max) { maxLength = max; }
    public void m_94182_(boolean bordered) {} // the stand-in draws no border
    public void m_94202_(int color) { textColor = color; }
    public void m_252865_(int x) { this.x = x; }
    public void m_253211_(int y) { this.y = y; }
    public void m_93674_(int width) { this.width = width; }
    /**
     * Unlike the real EditBox, a value longer than maxLength is not cut.
     */
    public void m_94144_(String value) { this.value = value; }
    public String m_94155_() { return value; }
    public void m_93692_(boolean focused) { this.focused = focused; }
    public boolean m_93696_() { return focused; }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) g.m_280056_(font, value, x, y + (height - 8) / 2, textColor, true);
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93624_) return false;
        boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        m_93692_(inside);
        return inside;
    }

    public boolean m_7933_(int key, int scan, int mods) {
        // Only backspace is handled, always at the end; the real EditBox also handles delete,
        // arrows and the cursor.
        if (!f_93624_ || !focused || key != 259) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    public boolean m_5534_(char c, int mods) {
        if (!f_93624_ || !focused || value.length() >= maxLength) return false;
        value += c;
        return true;
    }
}
