// Stand-in for Forge's RegisterKeyMappingsEvent, not the real class: a registered key joins the client's key mappings.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent implements IModBusEvent {
    public void register(KeyMapping key) { Minecraft.m_91087_().keyMappings.add(key); }
}
