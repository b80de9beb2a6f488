// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The client's copy of a server level; the stand-in shows the same entities. */
public class ClientLevel extends Level {
    public ClientLevel(ServerLevel viewed) {
        super(viewed);
    }

    @Override public MinecraftServer m_7654_() { return null; }
}
