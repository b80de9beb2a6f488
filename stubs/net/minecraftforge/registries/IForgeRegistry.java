// Stand-in for Forge 47 (not the real class): only what the noarmor mod uses.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** A registry: id to object and back. */
public class IForgeRegistry<V> {
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new java.util.IdentityHashMap<>();

    public void register(ResourceLocation key, V value) {
        byId.put(key, value);
        byValue.put(value, key);
    }

    /**
     * Unknown ids give null, while Forge's item registry gives air.
     */
    public V getValue(ResourceLocation key) {
        return byId.get(key);
    }

    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    public boolean containsKey(ResourceLocation key) {
        return byId.containsKey(key);
    }

    public Collection<V> getValues() {
        return byId.values();
    }
}
