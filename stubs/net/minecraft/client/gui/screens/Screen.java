// Stand-in for Minecraft's Screen, not the real class.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class Screen {
    protected Minecraft f_96541_;
    protected Font f_96547_;
    protected int f_96543_, f_96544_;
    private final List<EditBox> widgets = new ArrayList<>();
    private EditBox focused;

    /**
     * The title is dropped here; the real Screen keeps it.
     */
    protected Screen(Component title) {}

    /** Called by Minecraft.setScreen: the screen gets its minecraft, font and GUI size, then inits. */
    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft; f_96547_ = minecraft.font; f_96543_ = width; f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {}
    protected EditBox m_7787_(EditBox widget) { widgets.add(widget); return widget; }

    public void m_7522_(EditBox widget) {
        if (focused != null) focused.m_93692_(false);
        focused = widget;
        if (widget != null) widget.m_93692_(true);
    }

    /**
     * Draws nothing, not even the added widgets, which the real Screen renders.
     */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    public boolean m_6375_(double x, double y, int button) {
        for (EditBox w : widgets) if (w.m_6375_(x, y, button)) { m_7522_(w); return true; }
        return false;
    }

    public boolean m_7933_(int key, int scan, int mods) {
        if (key == 256) { m_7379_(); return true; }
        return focused != null && focused.m_7933_(key, scan, mods);
    }

    public boolean m_5534_(char c, int mods) { return focused != null && focused.m_5534_(c, mods); }
    public boolean m_6050_(double x, double y, double delta) { return false; }
    public void m_7379_() { f_96541_.m_91152_(null); }
    public boolean m_7043_() { return true; }
}
