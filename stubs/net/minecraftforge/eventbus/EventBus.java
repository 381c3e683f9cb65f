// Stand-in for Forge's event bus, not the real class.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.IModBusEvent;

public class EventBus implements IEventBus {
    private final List<Object> targets = new ArrayList<>();
    private final boolean forgeBus;

    /** The Forge bus refuses listeners of mod-bus events; a mod bus takes them. */
    public EventBus(boolean forgeBus) { this.forgeBus = forgeBus; }

    /**
     * A mod bus here takes listeners of any event, while Forge's mod bus takes only mod-bus
     * events.
     */
    @Override public void register(Object target) {
        for (Method m : (target instanceof Class<?> c ? c : target.getClass()).getDeclaredMethods())
            if (forgeBus && m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1
                    && IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException(m + " listens to a mod-bus event on the Forge bus");
        targets.add(target);
    }

    @Override public void post(Object event) {
        // Listeners run in registration order, not by priority as in Forge, and no event can be
        // cancelled.
        for (Object target : new ArrayList<>(targets)) {
            boolean isClass = target instanceof Class;
            for (Method m : (isClass ? (Class<?>) target : target.getClass()).getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass
                        || m.getParameterCount() != 1 || !m.getParameterTypes()[0].isInstance(event)) continue;
                try { m.setAccessible(true); m.invoke(isClass ? null : target, event); }
                catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
            }
        }
    }
}
