/*
 * Checks what worn curios do in Orthodox Mode: effects put on attackers and targets, periodic
 * healing and buffs, crown-and-robe fusion, blastling summons and the effects servants get when
 * they join. Each test logs in a player through the GameTest helpers, equips items, creates
 * servants and then checks health values, effect ids, amplifiers and durations. Several tests fix
 * random seeds so that chance-based results repeat. The normal-mode test checks that none of these
 * effects happen when Orthodox Mode is off.
 */
package com.example.noarmor;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.Goety;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.example.noarmor.effect.ModEffects;
import java.util.List;
import java.util.Random;
import java.util.stream.Stream;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class CuriosEffectsTest extends GameTest {

    private static void wearAll(Player p, String... ids) {
        // The robe_ornament stack handler is grown by one fewer than the number of ids, which
        // assumes it starts with one slot; six ids means growing by five.
        var h = CuriosApi.getCuriosInventory(p).resolve().orElseThrow().getCurios().get("robe_ornament");
        h.grow(ids.length - 1);
        for (int i = 0; i < ids.length; i++) h.getStacks().setStackInSlot(i, stack("goety:" + ids[i]));
    }

    private static List<String> present(LivingEntity e, String... ids) {
        // Returns only the ids the entity has, in the order given, so comparing with the full list
        // checks that all of them are present. Ids without a namespace are looked up under goety.
        return Stream.of(ids).filter(id -> e.m_21023_(effect(id.contains(":") ? id : "goety:" + id))).toList();
    }

    @Test
    void combatEffectsStrikeBackVoidEchoAndHands() {
        ServerPlayer p = orthodoxPlayer();
        wearAll(p, "withered_manuscript", "ice_cube", "fell_blade", "philosophers_stone", "heart_of_the_night", "void_echo");
        Summoned mob = servant(Goety.ZOMBIE_SERVANT.get(), null, 3), t = servant(Goety.ZOMBIE_SERVANT.get(), null, 4);
        // The player hits the mob first, so the assertion below checks the effect that hit leaves
        // on the mob.
        mob.m_6469_(mob.m_269291_().m_269075_(p), 1);
        assertTrue(mob.m_21023_(MobEffects.f_19615_));
        // The fixed seed makes the worn items' chance rolls on the mob's return hit come out so
        // that all six listed effects land.
        p.m_217043_().m_188584_(4096);
        p.m_6469_(p.m_269291_().m_269333_(mob), 1);
        String[] back = {"freezing", "busted", "gold_touched", "sapped", "sun_allergy", "cursed"};
        assertEquals(List.of(back), present(mob, back));

        Summoned blast = servant(Goety.BLASTLING_SERVANT.get(), p, 2), zombie = servant(p, 1);
        p.m_21153_(10);
        // A hit by the player's own zombie servant must leave the player at 10 health; only the
        // blastling's hit below raises it.
        mob.m_6469_(mob.m_269291_().m_269333_(zombie), 10);
        assertEquals(10, p.m_21223_(), 1e-4);
        // Six hand effects on the blastling each pass their effects to whatever it hits; together
        // they give the twelve listed below.
        for (var hand : List.of(ModEffects.DOOM_HAND, ModEffects.SNOW_SKIN_HAND, ModEffects.WAIL_HAND,
                ModEffects.HELL_HAND, ModEffects.DEATH_HAND, ModEffects.WILD_HAND))
            blast.m_7292_(new MobEffectInstance(hand.get(), 100, 0));
        // The seed is set before the hit so that the chance rolls of the hand effects repeat.
        blast.m_217043_().m_188584_(4104);
        t.m_6469_(t.m_269291_().m_269333_(blast), 10);
        // The player's health goes from 10 to 11.5 after the blastling's 10-damage hit on t.
        assertEquals(11.5f, p.m_21223_(), 1e-4);
        String[] hands = {"doom", "nyctophobia", "snow_skin", "wane", "sense_loss", "flammable", "burn_hex",
                "sapped", "cursed", "sun_allergy", "busted", "tangled"};
        assertEquals(List.of(hands), present(t, hands));
    }

    @Test
    void handEffectsApplyThenEnhanceOnce() {
        ServerPlayer p = orthodoxPlayer();
        Summoned s = servant(p, 2), t = servant(Goety.ZOMBIE_SERVANT.get(), null, 3);
        s.m_7292_(new MobEffectInstance(ModEffects.DOOM_HAND.get(), 100, 1));
        s.m_7292_(new MobEffectInstance(ModEffects.SNOW_SKIN_HAND.get(), 100, 0));
        // Each pair is doom's amplifier and remaining duration after hits 1, 2 and 3. Doom hand at
        // amplifier 1 gives doom at 1 for 200 ticks, the second hit raises it to 2 for 160, and
        // the third leaves it at 2 for 160, so enhancement happens once. Snow skin stays at 0
        // throughout.
        for (int[] want : new int[][] {{1, 200}, {2, 160}, {2, 160}}) {
            t.m_6469_(t.m_269291_().m_269333_(s), 1);
            MobEffectInstance doom = t.m_21124_(effect("goety:doom"));
            assertEquals(want[0], doom.m_19564_());
            assertEquals(want[1], doom.m_19557_());
            assertEquals(0, t.m_21124_(effect("goety:snow_skin")).m_19564_());
        }
    }

    @Test
    void iceCubeAndWildHandFollowTheirChances() {
        ServerPlayer p = orthodoxPlayer();
        wear(p, "robe_ornament", "goety:ice_cube");
        Summoned s = servant(p, 2), mob = servant(Goety.ZOMBIE_SERVANT.get(), null, 3);
        s.m_7292_(new MobEffectInstance(ModEffects.WILD_HAND.get(), -1, 0));
        // One hundred seeds, 0 to 99000 in steps of 1000, each seeding both the player's and the
        // servant's random.
        for (long seed = 0; seed < 100_000; seed += 1000) {
            p.m_217043_().m_188584_(seed);
            s.m_217043_().m_188584_(seed);
            mob.m_21220_().clear();
            p.m_6469_(p.m_269291_().m_269333_(mob), 0);
            // The test expects a game random seeded the same to give the same floats as
            // java.util.Random. The first float decides the ice cube's 10% freeze, and the second
            // decides wild hand's 5% tangled.
            Random r = new Random(seed);
            boolean first = r.nextFloat() < 0.1f;
            assertEquals(first, mob.m_21023_(effect("goety:freezing")), "seed " + seed);
            mob.m_21220_().clear();
            mob.m_6469_(mob.m_269291_().m_269333_(s), 0);
            // The servant's random shares the seed, so its first roll is expected to decide busted
            // exactly as it decided freezing.
            assertEquals(first, mob.m_21023_(effect("goety:busted")), "seed " + seed);
            assertEquals(r.nextFloat() < 0.05f, mob.m_21023_(effect("goety:tangled")), "seed " + seed);
        }
    }

    @Test
    void normalModeGivesNoMaterialEffects() {
        // login with a plain name leaves Orthodox Mode off, unlike orthodoxPlayer.
        ServerPlayer p = login("curios-normal");
        wearAll(p, "withered_manuscript", "fell_blade", "void_echo", "dark_ingot");
        Summoned blast = servant(Goety.BLASTLING_SERVANT.get(), p, 2), mob = servant(Goety.ZOMBIE_SERVANT.get(), null, 3);
        assertEquals(List.of(), present(blast, "minecraft:health_boost"));
        mob.m_6469_(mob.m_269291_().m_269075_(p), 1);
        p.m_6469_(p.m_269291_().m_269333_(mob), 1);
        assertEquals(List.of(), present(mob, "minecraft:wither", "busted"));
        p.m_21153_(10);
        blast.m_21153_(10);
        mob.m_6469_(mob.m_269291_().m_269333_(blast), 10);
        // After 100 ticks the blastling has gained no health and the player has no buffs, so
        // nothing periodic ran either.
        tick(100);
        assertEquals(10, blast.m_21223_(), 1e-4);
        assertEquals(List.of(), present(p, "rallying", "altruistic"));
        assertEquals(10, p.m_21223_(), 1e-4);
    }

    @Test
    void periodicHealingBuffsAndSoulArmour() {
        ServerPlayer p = orthodoxPlayer();
        Summoned s = servant(p, 5);
        s.m_21153_(10);
        wearAll(p, "dark_ingot", "cursed_ingot", "withered_manuscript", "philosophers_stone", "soul_ruby");
        // Twenty ticks after wearing, the servant has gone from 10 to 11 health; 40 ticks later it
        // is at 14, so the later pulses heal more.
        tick(20);
        assertEquals(11, s.m_21223_(), 1e-4);
        tick(40);
        assertEquals(14, s.m_21223_(), 1e-4);
        tick(40);
        String[] buffs = {"shielding", "rallying", "altruistic", "soul_armor"};
        assertEquals(List.of(buffs), present(p, buffs));
        // Rallying is expected at amplifier 2 with this set worn.
        assertEquals(2, p.m_21124_(effect("goety:rallying")).m_19564_());
        assertEquals(List.of("flame_hands", "minecraft:fire_resistance"), present(s, "flame_hands", "minecraft:fire_resistance"));
        // Worn ticks now total 399 (20 + 40 + 40 + 299), and the servant has no soul armour yet;
        // one more tick, at 400, gives it at amplifier 2.
        tick(299);
        assertEquals(List.of(), present(s, "soul_armor"));
        tick(1);
        assertEquals(2, s.m_21124_(effect("goety:soul_armor")).m_19564_());
        tick(100);
        // 100 ticks later more than 200 ticks remain, so the effect is longer than the elapsed 100
        // would use up.
        assertTrue(s.m_21124_(effect("goety:soul_armor")).m_19557_() > 200);
    }

    @Test
    void healingCountsWornTicksAndReachesIdleServantsInRange() {
        ServerPlayer p = orthodoxPlayer();
        Summoned idle = servant(p, 5), busy = servant(p, 6), far = servant(p, 30);
        for (Summoned s : List.of(idle, busy, far)) s.m_21153_(10);
        busy.m_6710_(p);
        // Thirty ticks pass before anything is worn, so the heal timer must count from wearing: at
        // 19 worn ticks nothing heals, and at 20 it does.
        tick(30);
        wear(p, "robe_ornament", "goety:dark_ingot");
        tick(19);
        assertEquals(10, idle.m_21223_(), 1e-4);
        tick(1);
        // Only the idle servant heals. busy has been given the player through m_6710_, and far is
        // out of range.
        assertEquals(List.of(11f, 10f, 10f), List.of(idle.m_21223_(), busy.m_21223_(), far.m_21223_()));
        wear(p, "robe_ornament", "goety:heart_of_the_night");
        // With the level time set to 13000 and heart_of_the_night worn, 40 ticks give idle and
        // busy 2 more health each, while far stays at 10.
        level.m_8615_(13000);
        tick(40);
        assertEquals(List.of(13f, 12f, 10f), List.of(idle.m_21223_(), busy.m_21223_(), far.m_21223_()));
    }

    @Test
    void philosophersStoneFusesCrownAndRobe() {
        ServerPlayer p = orthodoxPlayer();
        Summoned s = servant(p, 3);
        // Each row lists a crown, a robe and the effect the servant should get while
        // philosophers_stone is worn with that pair.
        String[][] sets = {{"wind_crown", "wind_robe", "swirling"}, {"void_crown", "void_robe", "deflective"},
                {"unholy_hat_halo", "unholy_robe", "noarmor:doom_hand"}, {"frost_crown", "frost_robe_cryo", "chill_hide"},
                {"nether_crown", "nether_robe_warped", "noarmor:hell_hand"}, {"wild_crown", "wild_robe", "noarmor:wild_hand"}};
        wear(p, "robe_ornament", "goety:philosophers_stone");
        for (String[] set : sets) {
            wear(p, "head", "goety:" + set[0]);
            wear(p, "body", "goety:" + set[1]);
            tick(100);
            assertEquals(List.of(set[2]), present(s, set[2]), set[0]);
        }
        // With wind_crown and the earlier wild_robe, the pair does not match, and neither wind nor
        // void effect appears.
        wear(p, "head", "goety:wind_crown");
        tick(100);
        assertEquals(List.of(), present(s, "swirling", "deflective"));
        // A matching wind pair without the stone gives no swirling.
        wear(p, "robe_ornament", "goety:dark_ingot");
        wear(p, "body", "goety:wind_robe");
        tick(100);
        assertEquals(List.of(), present(s, "swirling", "altruistic"));
    }

    @Test
    void voidEchoSpawnsFiveBlastlingsAtHalfHealthEvery600Ticks() {
        ServerPlayer p = orthodoxPlayer(), q = login("curios-healthy");
        wear(p, "robe_ornament", "goety:void_echo");
        wear(q, "robe_ornament", "goety:void_echo");
        p.m_21153_(10);
        q.m_21153_(11);
        long[] counts = new long[4];
        for (int i = 0; i < 4; i++) {
            // Ticks 599, 1, 599 and 1 check just before and at 600 and 1200; counts are taken
            // within 5 blocks of p.
            tick(i % 2 == 0 ? 599 : 1);
            counts[i] = level.m_45976_(Summoned.class, p.m_20191_().m_82400_(5)).size();
        }
        // Nothing at 599, five blastlings at 600, still five at 1199, and ten at 1200.
        assertArrayEquals(new long[] {0, 5, 5, 10}, counts);
        assertTrue(level.m_45976_(Summoned.class, p.m_20191_().m_82400_(5)).stream()
                .allMatch(b -> b.m_6095_() == Goety.BLASTLING_SERVANT.get() && b.getTrueOwner() == p));
    }

    @Test
    void servantJoinGetsPermanentEffectsFromOwnerMaterials() {
        ServerPlayer p = orthodoxPlayer();
        wearAll(p, "dark_ingot", "philosophers_stone", "heart_of_the_night");
        Summoned undead = servant(p, 2), blast = servant(Goety.BLASTLING_SERVANT.get(), p, 3);
        // A duration of -1 means the effect never runs out.
        for (var e : List.of(MobEffects.f_19616_, MobEffects.f_19600_, MobEffects.f_19596_, MobEffects.f_19606_))
            assertEquals(-1, undead.m_21124_(e).m_19557_());
        // Amplifiers differ between the undead servant and the blastling; the blastling gets no
        // resistance at all.
        assertEquals(4, undead.m_21124_(MobEffects.f_19616_).m_19564_());
        assertEquals(1, undead.m_21124_(MobEffects.f_19600_).m_19564_());
        assertEquals(0, blast.m_21124_(MobEffects.f_19600_).m_19564_());
        assertEquals(List.of("minecraft:health_boost", "minecraft:speed"),
                present(blast, "minecraft:health_boost", "minecraft:speed", "minecraft:resistance"));
    }
}
