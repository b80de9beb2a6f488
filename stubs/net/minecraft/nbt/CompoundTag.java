// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** A named map of values; nested tags are copied deeply. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private <T> T get(String key, Class<T> type, T fallback) {
        Object v = values.get(key);
        // Only an exact type match is returned; the real tag converts any numeric value, so getInt
        // on a stored long or boolean gives its number there but 0 here.
        return type.isInstance(v) ? type.cast(v) : fallback;
    }

    public void m_128379_(String key, boolean v) { values.put(key, v); }
    public void m_128405_(String key, int v) { values.put(key, v); }
    public void m_128356_(String key, long v) { values.put(key, v); }
    public void m_128350_(String key, float v) { values.put(key, v); }
    public void m_128347_(String key, double v) { values.put(key, v); }
    public void m_128359_(String key, String v) { values.put(key, v); }
    public void m_128362_(String key, UUID v) { values.put(key, v); }
    public Tag m_128365_(String key, Tag v) { return (Tag) values.put(key, v); }

    public boolean m_128471_(String key) { return get(key, Boolean.class, false); }
    public int m_128451_(String key) { return get(key, Integer.class, 0); }
    public long m_128454_(String key) { return get(key, Long.class, 0L); }
    public float m_128457_(String key) { return get(key, Float.class, 0f); }
    public double m_128459_(String key) { return get(key, Double.class, 0d); }
    public String m_128461_(String key) { return get(key, String.class, ""); }
    public UUID m_128342_(String key) { return get(key, UUID.class, null); }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    public CompoundTag m_128469_(String key) { return get(key, CompoundTag.class, new CompoundTag()); }

    public boolean m_128441_(String key) { return values.containsKey(key); }
    public void m_128473_(String key) { values.remove(key); }
    public Set<String> m_128431_() { return values.keySet(); }
    public boolean m_128456_() { return values.isEmpty(); }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && t.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        // Map text, not the SNBT the real tag prints.
        return values.toString();
    }
}
