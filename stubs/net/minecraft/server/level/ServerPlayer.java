// Stand-in for Minecraft's ServerPlayer, not the real class: it keeps the system messages it was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<String> messages = new ArrayList<>();
    public ServerPlayer(String name) { super(name, new Inventory()); }
    public void m_213846_(Component message) { messages.add(message.getString()); }
}
