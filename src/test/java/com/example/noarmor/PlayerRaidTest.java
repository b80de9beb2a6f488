/*
 * Drives the horn's raid. startRaid hands each new servant to the horn, marks the player as
 * sneaking, and uses the horn, which sets RaidActive, shows a boss bar and posts chat lines. Waves
 * appear near the player every 100 ticks, and the next wave waits until the whole current wave is
 * dead. near() counts only the player's own servants within three blocks of the origin, so
 * servants placed farther out or owned by someone else never count. Each test gets its own player
 * and horn from field initializers, which run after GameTest has built the server.
 */
package com.example.noarmor;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.example.noarmor.item.SummonHornItem;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class PlayerRaidTest extends GameTest {
    private final ServerPlayer player = login("Raider" + UUID.randomUUID());
    private final ItemStack horn = stack("noarmor:allsummon_horn");

    private void startRaid(int servants) {
        player.m_21008_(MAIN_HAND, horn);
        // Each servant is placed at x = 1, inside near()'s box.
        for (int i = 0; i < servants; i++) horn.m_41647_(player, servant(player, 1), MAIN_HAND);
        player.m_20260_(true);
        horn.m_41682_(level, player, MAIN_HAND);
    }

    private List<Summoned> near() {
        return level.m_6443_(Summoned.class, new AABB(-3, -3, -3, 3, 3, 3), s -> player.m_20148_().equals(s.getOwnerId()));
    }

    private int size(ItemStack h, int layer) {
        return SummonHornItem.getServantKeys(h, layer).size();
    }

    private String last() {
        return player.chat.get(player.chat.size() - 1).getString();
    }

    @Test
    void sneakUseRunsTheStoredServantsAsARaidToItsEnd() {
        startRaid(4);
        assertTrue(horn.m_41784_().m_128471_("RaidActive"));
        ServerBossEvent bar = player.bossBars.get(0);
        assertTrue(bar.m_8323_());
        assertEquals("The raid begins!", last());
        tick(100);
        List<Summoned> wave = near();
        assertEquals(4, wave.size());
        assertEquals("Wave 1", last());
        wave.get(0).m_21153_(10);
        tick(1);
        // One of four servants is at 10 health, so the bar reads (3 × 20 + 10) / 80 = 0.875,
        // assuming 20 as full health.
        assertEquals(0.875f, bar.m_142717_(), 1e-4);
        wave.forEach(LivingEntity::m_6074_);
        tick(1);
        assertEquals("The raid is complete!", last());
        assertFalse(horn.m_41784_().m_128471_("RaidActive"));
        assertEquals(0, size(horn, 0));
        assertFalse(bar.m_8323_());
        assertTrue(player.bossBars.isEmpty());
    }

    @Test
    void wavesFollowTheLayersOneByOneUpToTheSeventh() {
        startRaid(70);
        // An unowned servant at 2 and an owned one at 8 check that near() leaves both out.
        servant(login("Other" + UUID.randomUUID()), 2);
        servant(player, 8);
        for (int w = 0; w < 7; w++) {
            // Nothing appears at 99 ticks; wave w appears at 100 with as many servants as
            // CAPACITIES[w].
            tick(99);
            assertTrue(near().isEmpty(), "wave " + w);
            tick(1);
            List<Summoned> wave = near();
            assertEquals(SummonHornItem.CAPACITIES[w], wave.size());
            // With one servant left alive, five more ticks must not start the next wave.
            wave.subList(1, wave.size()).forEach(LivingEntity::m_6074_);
            tick(5);
            assertEquals("Wave " + (w + 1), last());
            wave.get(0).m_6074_();
            tick(1);
        }
        assertEquals("The raid is complete!", last());
        for (int w = 0; w < 7; w++) assertEquals(0, size(horn, w));
        // After completion, another 100 ticks spawn nothing.
        tick(100);
        assertTrue(near().isEmpty());
    }

    @Test
    void sneakUseAgainStopsTheRaid() {
        startRaid(5);
        tick(50);
        horn.m_41682_(level, player, MAIN_HAND);
        // Of the five stored servants, layer 0 holds four. They stay in the horn because no wave
        // spawned before the stop.
        assertEquals("The raid stopped after 0 waves.", last());
        assertFalse(horn.m_41784_().m_128471_("RaidActive"));
        assertEquals(4, size(horn, 0));
        assertTrue(player.bossBars.isEmpty());
        horn.m_41682_(level, player, MAIN_HAND);
        assertEquals("The raid begins!", last());
        tick(100);
        horn.m_41682_(level, player, MAIN_HAND);
        // After one wave, layer 0 is empty and the fifth servant is still in layer 1.
        assertEquals("The raid stopped after 1 waves.", last());
        assertEquals(List.of(0, 1), List.of(size(horn, 0), size(horn, 1)));
        near().forEach(LivingEntity::m_6074_);
        // A stopped raid spawns no more waves and posts no completion line.
        tick(300);
        assertTrue(near().isEmpty());
        assertEquals("The raid stopped after 1 waves.", last());
    }

    @Test
    void respawnEndsTheRaid() {
        startRaid(5);
        tick(100);
        ServerBossEvent bar = player.bossBars.get(0);
        player.m_6074_();
        ServerPlayer fresh = server.respawn(player, true);
        // The horn comes back in the main hand with the raid off and its remaining servants still
        // stored.
        ItemStack kept = fresh.m_21205_();
        assertFalse(kept.m_41784_().m_128471_("RaidActive"));
        assertEquals(List.of(0, 1), List.of(size(kept, 0), size(kept, 1)));
        assertFalse(bar.m_8323_());
        assertTrue(player.bossBars.isEmpty() && fresh.bossBars.isEmpty());
        near().forEach(LivingEntity::m_6074_);
        tick(300);
        assertTrue(near().isEmpty());
        fresh.m_20260_(true);
        kept.m_41682_(level, fresh, MAIN_HAND);
        assertEquals("The raid begins!", fresh.chat.get(fresh.chat.size() - 1).getString());
        kept.m_41682_(level, fresh, MAIN_HAND);
        assertEquals("The raid stopped after 0 waves.", fresh.chat.get(fresh.chat.size() - 1).getString());
    }

    @Test
    void logoutSavesTheWaveAndLoginRestoresIt() {
        startRaid(5);
        tick(100);
        List<Summoned> wave = near();
        server.logout(player);
        // Logging out hides the bar, and the wave is killed while the player is away.
        assertTrue(player.bossBars.isEmpty());
        wave.forEach(LivingEntity::m_6074_);
        tick(300);
        assertTrue(near().isEmpty());
        server.login(player);
        // Login restores the saved wave and its bar. Because that wave is already dead, one tick
        // moves the raid on to wave 2.
        assertEquals("Wave 1", last());
        assertTrue(player.bossBars.get(0).m_8323_());
        tick(1);
        assertEquals("Wave 2", last());
        // The 50 ticks waited before this logout do not count: after login, the full 100 ticks
        // must pass before wave 2's single servant appears.
        tick(50);
        server.logout(player);
        server.login(player);
        assertEquals("Wave 2", last());
        tick(99);
        assertTrue(near().isEmpty());
        tick(1);
        assertEquals(1, near().size());
        near().forEach(LivingEntity::m_6074_);
        tick(1);
        assertEquals("The raid is complete!", last());
        assertTrue(player.bossBars.isEmpty());
    }
}
