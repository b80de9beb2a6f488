// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

/** The loaded en_us translations of every mod (filled by the stand-in loader). */
public class Language {
    public static final Map<String, String> TRANSLATIONS = new HashMap<>();
}
