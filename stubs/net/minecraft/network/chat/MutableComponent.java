// Stand-in for Minecraft's MutableComponent, not the real class: styles are not kept, as nothing is rendered from them.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    MutableComponent(String text) { this.text = text; }
    @Override public String getString() { return text; }
    public MutableComponent m_130944_(ChatFormatting... formats) { return this; }
}
