// Stand-in for Forge's LevelEvent, not the real class.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;

public class LevelEvent {
    private final Level level;
    public LevelEvent(Level level) { this.level = level; }
    /**
     * Forge returns a LevelAccessor here, not a Level.
     */
    public Level getLevel() { return level; }

    public static class Load extends LevelEvent { public Load(Level level) { super(level); } }
    public static class Unload extends LevelEvent { public Unload(Level level) { super(level); } }
}
