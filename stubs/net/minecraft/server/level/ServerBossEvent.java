// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar; the players it is shown to keep it in their bossBars list. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    /**
     * Colour and overlay are dropped here; the game keeps and shows them.
     */
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name);
    }

    public void m_6543_(ServerPlayer p) { if (players.add(p)) p.bossBars.add(this); }
    public void m_6539_(ServerPlayer p) { if (players.remove(p)) p.bossBars.remove(this); }
    public void m_7706_() { Set.copyOf(players).forEach(this::m_6539_); }
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }
    public boolean m_8323_() { return visible; }
    public void m_8321_(boolean v) { visible = v; }
}
