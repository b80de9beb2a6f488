// Stand-in for Forge 47 (not the real class): only what the noarmor mod uses.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Stand-in helper: the server that was started last. */
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
