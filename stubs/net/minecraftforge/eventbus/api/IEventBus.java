// Stand-in for Forge's IEventBus, not the real class.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** An object (its @SubscribeEvent instance methods) or a class (its static ones). */
    void register(Object target);
    /** Calls every registered listener whose parameter type the event is an instance of. */
    void post(Object event);
}
