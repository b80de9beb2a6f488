// Stand-in for Forge 47 (not the real class): only what the noarmor mod uses.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The stand-in runs client and integrated server in one JVM, as single player does. */
    public static Dist dist = Dist.CLIENT;
}
