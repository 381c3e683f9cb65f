// Stand-in for Minecraft's ClientPacketListener, not the real class: the client's link to the server it joined.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    public final MinecraftServer server;
    public final ServerPlayer player;
    public ClientPacketListener(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }

    /** The game's command packet holds at most 256 characters: a longer line costs the player the connection. */
    public void m_246623_(String command) {
        if (command.length() > 256) server.leave(player);
        else server.runCommand(player, command);
    }

    /** The tab-list entry of an online player, else null. */
    public PlayerInfo m_104938_(String name) {
        ServerPlayer p = server.m_6846_().m_11255_(name);
        return p == null ? null : new PlayerInfo(p.m_20149_());
    }
}
