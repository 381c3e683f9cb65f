// Stand-in for Forge's IModBusEvent, not the real class: marks the events that only a mod bus takes.
package net.minecraftforge.fml.event;

public interface IModBusEvent {}
