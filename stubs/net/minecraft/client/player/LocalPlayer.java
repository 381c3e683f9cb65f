// Stand-in for Minecraft's LocalPlayer, not the real class: it shares its server player's inventory, as the game syncs it.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener f_108617_;
    public LocalPlayer(ClientPacketListener connection) {
        super(connection.player.m_7755_().getString(), connection.player.m_150109_());
        f_108617_ = connection;
    }
}
