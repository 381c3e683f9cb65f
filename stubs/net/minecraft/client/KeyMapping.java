// Stand-in for Minecraft's KeyMapping, not the real class.
package net.minecraft.client;

public class KeyMapping {
    final int key;
    int clicks;
    public KeyMapping(String name, int key, String category) { this.key = key; }
    /** True once for each press not yet consumed. */
    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
