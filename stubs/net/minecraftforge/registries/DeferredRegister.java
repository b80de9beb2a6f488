// Stand-in for Forge 47 (not the real class): only what the noarmor mod uses.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    /**
     * There is no duplicate-name check here; Forge throws IllegalArgumentException on a repeated
     * name.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modId, name));
        @SuppressWarnings("unchecked") RegistryObject<T> raw = (RegistryObject<T>) obj;
        entries.put(raw, supplier);
        return obj;
    }

    /** Entries are created when the mod bus fires the registry event. */
    public void register(IEventBus bus) {
        bus.register(this);
    }

    @SubscribeEvent
    public void onRegister(RegisterEvent event) {
        // Every RegisterEvent fills all entries, while Forge only does so for this register's own
        // registry.
        entries.forEach((obj, supplier) -> {
            obj.value = supplier.get();
            registry.register(obj.getId(), obj.value);
        });
    }
}
