// Stand-in for Forge's DeferredRegister, not the real class.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final Map<ResourceLocation, T> registry;
    private final String modid;
    private final List<Runnable> entries = new ArrayList<>();
    private DeferredRegister(Map<ResourceLocation, T> registry, String modid) { this.registry = registry; this.modid = modid; }

    public static <T> DeferredRegister<T> create(Map<ResourceLocation, T> registry, String modid) { return new DeferredRegister<>(registry, modid); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>();
        entries.add(() -> { object.value = supplier.get(); registry.put(new ResourceLocation(modid, name), object.value); });
        return object;
    }

    public void register(IEventBus bus) { bus.register(this); }

    /**
     * Runs all entries on every RegisterEvent and calls the suppliers again, while Forge posts one
     * event per registry and only the matching one counts.
     */
    @SubscribeEvent public void onRegister(RegisterEvent event) { entries.forEach(Runnable::run); }
}
