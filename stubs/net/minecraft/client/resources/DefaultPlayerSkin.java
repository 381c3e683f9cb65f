// Stand-in for Minecraft's DefaultPlayerSkin, not the real class.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    public static ResourceLocation m_118626_() { return new ResourceLocation("minecraft", "textures/entity/steve.png"); }
}
