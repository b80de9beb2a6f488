// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** The integrated server: one level, its players, and the host's login, logout, respawn and tick. */
public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Map<UUID, PlayerAdvancements> playerAdvancements = new HashMap<>();

    public MinecraftServer() {
        ServerLifecycleHooks.setCurrentServer(this);
    }

    public ServerLevel m_129783_() { return overworld; }
    public ServerAdvancementManager m_129889_() { return advancements; }

    /** Stand-in helper: a player's advancement progress, kept across respawns as the player list does. */
    public PlayerAdvancements playerAdvancements(UUID id) {
        return playerAdvancements.computeIfAbsent(id, k -> new PlayerAdvancements());
    }

    /** Stand-in helper: the online player with that UUID. */
    public ServerPlayer getPlayer(UUID id) {
        return overworld.m_46003_(id) instanceof ServerPlayer p ? p : null;
    }

    /** Stand-in helper: the player joins the world and the login event is posted. */
    public void login(ServerPlayer player) {
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Stand-in helper: the logout event is posted and the player leaves the world (its data kept on the object). */
    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        overworld.removeFromWorld(player);
    }

    /** Stand-in helper: a new player object replaces the old one, after death or on an End return. */
    public ServerPlayer respawn(ServerPlayer old, boolean wasDeath) {
        ServerPlayer fresh = new ServerPlayer(this, overworld, old.m_20148_(), old.m_7755_().getString());
        // The inventory moves only on an End return; the game also keeps it on death under the
        // keepInventory rule.
        if (!wasDeath) {
            for (int i = 0; i < old.m_150109_().m_6643_(); i++) fresh.m_150109_().m_6836_(i, old.m_150109_().m_8020_(i));
        }
        overworld.removeFromWorld(old);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, wasDeath));
        overworld.m_7967_(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, !wasDeath));
        return fresh;
    }

    public void m_5705_(BooleanSupplier hasTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.m_8793_(hasTime);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
