/*
 * Runs at most one raid per player. start marks the horn stack with RaidActive and opens a boss
 * bar; onServerTick then charges for 100 ticks, spawns the horn's current layer through
 * SummonHornItem, gathers owned servants within 6 blocks and shows their summed health on the bar.
 * When that servant set empties the wave advances, and the raid ends after wave index 6 or when
 * every later layer is empty, clearing all seven layers and the mark. Logout saves wave and
 * spawned in persistent data and login rebuilds the raid if a marked horn is still carried;
 * respawn and stop clear only the layers already used.
 */
package com.example.noarmor.item;

import com.Polarice3.Goety.api.entities.IOwned;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** 玩家袭击 — 按召唤号角中的层逐波生成仆从，最多 7 波。 */
public class PlayerRaidManager {

    /**
     * Per-player raid state: wave is the zero-based layer index, charge counts up to CHARGE_TICKS
     * before spawning, spawned tells whether the current layer has been used, and maxHp is the
     * summed max health from the last rescan.
     */
    private static class Raid {
        final ServerBossEvent bar;
        final ServerPlayer player;
        final ItemStack horn;
        int wave;
        int charge;
        boolean spawned;
        boolean needsRescan; // restored from persisted data — scan on next tick
        final Set<UUID> servants = new HashSet<>();
        float maxHp;

        Raid(ServerPlayer p, ItemStack h) {
            this.player = p;
            this.horn = h;
            Component name = h.m_41788_() ? h.m_41786_()
                    : Component.m_237115_("event.noarmor.player_raid");
            this.bar = new ServerBossEvent(name, BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
            // The bar is shown only to the owning player and made visible at once; onServerTick
            // sets its progress.
            this.bar.m_6543_(p);
            this.bar.m_8321_(true);
        }

        // 恢复用构造函数 — 登录时从持久化数据恢复波次/生成状态。
        Raid(ServerPlayer p, ItemStack h, int wave, boolean spawned) {
            this.player = p;
            this.horn = h;
            // wave and spawned come from persistent data; charge and needsRescan stay at their
            // defaults until onPlayerLogin sets them.
            this.wave = wave;
            this.spawned = spawned;
            Component name = h.m_41788_() ? h.m_41786_()
                    : Component.m_237115_("event.noarmor.player_raid");
            this.bar = new ServerBossEvent(name, BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
            this.bar.m_6543_(p);
            this.bar.m_8321_(true);
        }

        void remove() {
            this.bar.m_7706_();
            this.bar.m_8321_(false);
        }
    }

    /**
     * Static map keyed by player UUID, shared by every handler instance; start refuses an existing
     * key, so each player has at most one raid.
     */
    private static final Map<UUID, Raid> raids = new HashMap<>();
    /**
     * Charging lasts 100 ticks before each wave spawns.
     */
    private static final int CHARGE_TICKS = 100;

    /** 查找带 RaidActive 标记的召唤号角：先查主手和副手，再查整个背包。 */
    private static ItemStack findMarkedHorn(ServerPlayer player) {
        var inv = player.m_150109_();
        // quick check: main hand + offhand
        for (var s : new ItemStack[]{inv.m_36056_(), inv.f_35976_.get(0)}) {
            if (s.m_41720_() instanceof SummonHornItem && s.m_41784_().m_128471_("RaidActive")) return s;
        }
        // full inventory fallback
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_41720_() instanceof SummonHornItem && s.m_41784_().m_128471_("RaidActive")) return s;
        }
        // null means no marked horn is carried; callers then skip layer clearing and flag removal.
        return null;
    }

    // ── public API ────────────────────────────────────────────────────

    public static boolean start(ServerPlayer player, ItemStack horn) {
        UUID key = player.m_20148_();
        if (raids.containsKey(key)) return false;

        // The flag lives in the stack's tag, so findMarkedHorn can locate the horn again later,
        // even after logout.
        horn.m_41784_().m_128379_("RaidActive", true);
        raids.put(key, new Raid(player, horn));
        player.m_5661_(Component.m_237115_("message.noarmor.raid_started"), false);
        return true;
    }

    public static void stop(ServerPlayer player) {
        Raid r = raids.remove(player.m_20148_());
        if (r == null) return;
        ItemStack horn = findMarkedHorn(r.player);
        if (horn != null) {
            // Layers used so far: all earlier waves plus the current one if it spawned; for
            // example wave 2 with spawned true clears layers 0, 1 and 2.
            int cleared = r.wave + (r.spawned ? 1 : 0);
            for (int w = 0; w < cleared; w++) SummonHornItem.clearLayer(horn, w);
            horn.m_41784_().m_128379_("RaidActive", false);
            r.player.m_150109_().m_6596_();
        }
        r.remove();
        player.m_5661_(Component.m_237110_("message.noarmor.raid_stopped", r.wave + (r.spawned ? 1 : 0)), false);
    }

    // ── 事件处理程序 ─────────────────────────────────────────

    /** 玩家重生时结束袭击，清除已用的层并取消号角标记。 */
    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Raid r = raids.remove(player.m_20148_());
        if (r == null) return;
        ItemStack horn = findMarkedHorn(player);
        if (horn != null) {
            int cleared = r.wave + (r.spawned ? 1 : 0);
            for (int w = 0; w < cleared; w++) SummonHornItem.clearLayer(horn, w);
            horn.m_41784_().m_128379_("RaidActive", false);
            player.m_150109_().m_6596_();
        }
        r.remove();
        // also clean persisted data so it doesn't re-activate on next login
        player.getPersistentData().m_128473_("noarmor:raid_wave");
        player.getPersistentData().m_128473_("noarmor:raid_spawned");
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Raid r = raids.remove(player.m_20148_());
        if (r == null) return;
        // persist raid state for the next login
        player.getPersistentData().m_128405_("noarmor:raid_wave", r.wave);
        player.getPersistentData().m_128379_("noarmor:raid_spawned", r.spawned);
        r.remove();
    }

    /** On login: restore raid from persisted state, rescan servants next tick. */
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Presence of the wave key alone decides whether a raid is resumed.
        if (!player.getPersistentData().m_128441_("noarmor:raid_wave")) return;
        ItemStack horn = findMarkedHorn(player);
        if (horn == null) {
            // With no marked horn the saved state is discarded and no raid starts.
            player.getPersistentData().m_128473_("noarmor:raid_wave");
            player.getPersistentData().m_128473_("noarmor:raid_spawned");
            return;
        }
        int wave = player.getPersistentData().m_128451_("noarmor:raid_wave");
        boolean wasSpawned = player.getPersistentData().m_128471_("noarmor:raid_spawned");
        // clear immediately — raid is about to be fully in-memory
        player.getPersistentData().m_128473_("noarmor:raid_wave");
        player.getPersistentData().m_128473_("noarmor:raid_spawned");

        Raid raid = new Raid(player, horn, wave, wasSpawned);
        raids.put(player.m_20148_(), raid);
        // If the wave had not spawned, charge stays 0 and the same layer is charged and spawned
        // anew.
        if (wasSpawned) {
            raid.charge = CHARGE_TICKS; // wave already spawned — skip charging
            raid.needsRescan = true;
        }
        // Shown one-based, so a saved index of 0 reports wave 1.
        player.m_5661_(Component.m_237110_("message.noarmor.raid_wave", wave + 1), false);
    }

    /** 每服务器 tick — 充能结束后生成当前波次；本波仆从全部消失后进入下一波。
     *  波次达到 7 或剩余的层都为空时结束袭击。*/
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Work is done once per server tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;

        var it = raids.entrySet().iterator();
        while (it.hasNext()) {
            Raid r = it.next().getValue();
            ServerPlayer player = r.player;
            // A dead or removed player's raid stays in the map with its bar hidden; the respawn or
            // logout handlers close it.
            if (!player.m_6084_() || player.m_213877_()) {
                if (r.bar.m_8323_()) {
                    r.bar.m_7706_();
                    r.bar.m_8321_(false);
                }
                continue;
            }

            if (r.needsRescan) {
                r.needsRescan = false;
                rescanServants(r);
            }

            // Charging: progress rises from 0.01 to 1 over 100 ticks, and spawnWave fires on the
            // tick charge reaches 100; this branch is skipped until the wave advances.
            if (r.charge < CHARGE_TICKS) {
                r.charge++;
                r.bar.m_142711_((float) r.charge / CHARGE_TICKS);
                if (r.charge >= CHARGE_TICKS) {
                    spawnWave(r);
                }
                continue;
            }

            // 已生成 — 汇总存活仆从的血量，移除已死亡或已不在世界中的仆从
            float hp = 0f;
            var levelServer = (ServerLevel) player.m_9236_();
            var si = r.servants.iterator();
            while (si.hasNext()) {
                // Servants are looked up only in the player's current level; one not found there
                // counts as gone and is dropped.
                Entity e = levelServer.m_8791_(si.next());
                if (e instanceof LivingEntity le && e.m_6084_()) {
                    hp += le.m_21223_();
                } else {
                    si.remove();
                }
            }
            // Guards against dividing by zero when the rescan found no servants; the bar then
            // keeps its last value.
            if (r.maxHp > 0) {
                r.bar.m_142711_(Math.max(0f, hp / r.maxHp));
            }
            // An empty set advances the wave whether servants died, left the level or were never
            // found at spawn.
            if (r.servants.isEmpty()) {
                r.wave++;
                r.charge = 0;
                r.spawned = false;
                r.bar.m_142711_(0);
                // Continues while the new index is below 7 and some layer from it onward has
                // servants; for example finishing wave 6 makes r.wave 7 and ends the raid.
                if (r.wave < 7 && !hasNoServants(r.horn, r.wave)) {
                    player.m_5661_(Component.m_237110_("message.noarmor.raid_wave", r.wave + 1), false);
                } else {
                    // Finishing clears all seven layers, not just the used ones, and unmarks the
                    // horn.
                    sweepHorn(player);
                    player.m_5661_(Component.m_237115_("message.noarmor.raid_complete"), false);
                    r.remove();
                    // Removing through the iterator keeps the loop valid while the map is walked.
                    it.remove();
                }
            }
        }
    }

    /** Drop dead entities from every raid's servant set. */
    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // Every dying entity's UUID is dropped from every raid, so the next tick sees the set
        // shrink.
        UUID id = event.getEntity().m_20148_();
        for (Raid r : raids.values()) {
            r.servants.remove(id);
        }
    }

    // ── private ───────────────────────────────────────────────────────

    private void spawnWave(Raid r) {
        // The current wave index doubles as the horn layer to spawn.
        SummonHornItem.spawnAllFromLayer(r.player, r.horn, r.wave);
        r.player.m_150109_().m_6596_();
        r.spawned = true;
        // The rescan right after spawning picks up the new servants, along with any other owned
        // mobs already within range.
        rescanServants(r);
        r.player.m_5661_(Component.m_237110_("message.noarmor.raid_wave", r.wave + 1), false);
    }

    /** Scan for servants owned by the raid player within 6 blocks. */
    private void rescanServants(Raid r) {
        r.servants.clear();
        float totalMaxHp = 0;
        UUID playerId = r.player.m_20148_();
        var levelServer = (ServerLevel) r.player.m_9236_();
        // Every entity in the level is checked; m_20280_ is compared with 6 * 6 = 36 for the
        // 6-block radius.
        for (Entity e : levelServer.m_8583_()) {
            if (e instanceof LivingEntity le
                    && e.m_20280_(r.player) < 6 * 6) {
                if (e instanceof IOwned owned
                        && owned.getOwnerId() != null
                        && owned.getOwnerId().equals(playerId)) {
                    r.servants.add(e.m_20148_());
                    totalMaxHp += le.m_21233_();
                }
            }
        }
        // maxHp is replaced rather than added to, so a rescan after login bases the bar on the
        // servants found at that moment.
        r.maxHp = totalMaxHp;
    }

    /** Check if layers from 'fromWave' to end are all empty. */
    private static boolean hasNoServants(ItemStack horn, int fromWave) {
        // Layer indexes run 0 to 6; a fromWave of 7 or more skips the loop and returns true.
        for (int w = fromWave; w < 7; w++) {
            if (!SummonHornItem.getServantKeys(horn, w).isEmpty()) return false;
        }
        return true;
    }

    private static void sweepHorn(ServerPlayer player) {
        // The horn is found again by its RaidActive flag rather than taken from r.horn.
        ItemStack horn = findMarkedHorn(player);
        if (horn == null) return;
        for (int w = 0; w < 7; w++) {
            SummonHornItem.clearLayer(horn, w);
        }
        horn.m_41784_().m_128379_("RaidActive", false);
        player.m_150109_().m_6596_();
    }
}
