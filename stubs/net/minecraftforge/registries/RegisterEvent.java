// Stand-in for Forge's RegisterEvent, not the real class: posted on the mod bus when the registries take their entries.
package net.minecraftforge.registries;

import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterEvent implements IModBusEvent {}
