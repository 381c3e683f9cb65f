// Stand-in for Minecraft's client, not the real game: one window, one connection, the open screen, and the input the host gives it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Screen f_91080_;
    public LocalPlayer f_91074_;
    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Window window = new Window(480, 420, 1);
    private Level level;
    private int mouseX, mouseY;

    public static Minecraft m_91087_() { return INSTANCE; }
    public void execute(Runnable task) { task.run(); }
    public Window m_91268_() { return window; }
    public ClientPacketListener m_91403_() { return f_91074_ == null ? null : f_91074_.f_108617_; }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.guiWidth(), window.guiHeight());
    }

    /** Joins the server as that player and becomes its client. */
    public ServerPlayer connect(MinecraftServer server, String name) {
        m_91152_(null);
        ServerPlayer player = server.join(name);
        f_91074_ = new LocalPlayer(new ClientPacketListener(server, player));
        level = new Level(true);
        return player;
    }

    /** Right-clicks the item in the main hand: on the client side, then on the server side. */
    public void useItem() {
        ClientPacketListener connection = m_91403_();
        Item item = f_91074_.m_21120_(InteractionHand.MAIN_HAND).getItem();
        item.m_7203_(level, f_91074_, InteractionHand.MAIN_HAND);
        item.m_7203_(connection.server.m_129783_(), connection.player, InteractionHand.MAIN_HAND);
    }

    /** To the open screen; with none open, clicks the key mappings bound to that key. */
    public void pressKey(int key) {
        if (f_91080_ != null) f_91080_.m_7933_(key, 0, 0);
        else for (KeyMapping k : keyMappings) if (k.key == key) k.clicks++;
    }

    public void typeText(String text) { for (char c : text.toCharArray()) f_91080_.m_5534_(c, 0); }

    public void click(int x, int y) {
        mouseX = x; mouseY = y;
        render();
        if (f_91080_ != null) f_91080_.m_6375_(x, y, 0);
    }

    public void scroll(int x, int y, double delta) {
        render();
        if (f_91080_ != null) f_91080_.m_6050_(x, y, delta);
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public GuiGraphics render() {
        GuiGraphics g = new GuiGraphics(window.guiWidth(), window.guiHeight());
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0);
        return g;
    }
}
