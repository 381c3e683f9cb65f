// Stand-in for Minecraft's PlayerInfo, not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final ResourceLocation skin;
    public PlayerInfo(String uuid) { skin = new ResourceLocation("minecraft", "skins/" + uuid); }
    public ResourceLocation m_105337_() { return skin; }
}
