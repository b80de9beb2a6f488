// Replacement for Goety (not the real class): only what the noarmor mod uses.
package com.Polarice3.Goety.api.magic;

public record SpellType(String id, String modId) {
    public static SpellType create(String id, String modId) {
        return new SpellType(id, modId);
    }
}
