// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    /** Stand-in helper: the advancements the loaded mods bring (their data packs in the real game). */
    public static final Map<ResourceLocation, Advancement> LOADED = new HashMap<>();

    public Advancement m_136041_(ResourceLocation id) { return LOADED.get(id); }
}
