/*
 * Checks two features of the mod. The first is how the horn behaves across death, respawn,
 * throwing and closing a container. The second is how goety materials worn in the robe ornament
 * slot in Orthodox Mode give tooltip lines, attribute bonuses, souls and soul recovery on kills.
 * Horns are told apart by the marker string given to horn(), and horns() reports the markers of
 * the horn stacks a player holds. bonuses() measures what a worn item adds as each attribute's
 * value minus its base after one tick, and ids() gathers modifier UUIDs so tests can compare them
 * across swaps. Random outcomes are covered by reseeding the player's random source inside a loop.
 */
package com.example.noarmor;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.utils.SEHelper;
import com.example.noarmor.effect.ModEffects;

import java.util.*;
import java.util.stream.*;

import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.*;
import net.minecraftforge.common.*;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class HornKeepingAndMaterialsTest extends GameTest {
    /**
     * ROBE is a curio slot name, and JADE serves as a plain item that has no material tooltip
     * line. A and T are the attribute ids used as keys in the maps that bonuses() returns.
     */
    static final String HORN = "noarmor:allsummon_horn", ROBE = "robe_ornament", JADE = "goety:jade";
    static final String A = "minecraft:generic.armor", T = "minecraft:generic.armor_toughness";

    /**
     * The marker "RaidActive" is the same key the raid tests read as the horn's raid state, so
     * horn("RaidActive") stands for a horn in mid-raid.
     */
    private static ItemStack horn(String tag) {
        ItemStack h = stack(HORN);
        h.m_41784_().m_128379_(tag, true);
        return h;
    }

    private static List<String> horns(Player p) {
        // Indices 0 to 40 are scanned, in order. For example, horn A at index 3 and horn B at
        // index 40 give [A, B].
        return IntStream.range(0, 41).mapToObj(p.m_150109_()::m_8020_).filter(s -> s.m_41720_() == item(HORN))
                .map(s -> String.join(",", s.m_41784_().m_128431_())).toList();
    }

    private List<Item> drops() {
        // Collects every item entity in the level. Entities stay in the level for the whole test,
        // so the result grows with each drop.
        return StreamSupport.stream(level.m_8583_().spliterator(), false).filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).m_32055_().m_41720_()).toList();
    }

    /** Wears the item, lets the player tick, and reads what each attribute has over its base. */
    private Map<String, Double> bonuses(Player p, String slot, String id) {
        wear(p, slot, id);
        tick(1);
        Map<String, Double> bonuses = new HashMap<>();
        // Only nonzero differences are kept, so an empty map means the item changed nothing.
        // Because each call replaces slot 0, a swapped-out material's modifiers must be gone for
        // the next map to match. For example, fell_blade's map has no spell_potency left over from
        // dark_ingot.
        for (Attribute a : ForgeRegistries.ATTRIBUTES.getValues()) {
            double bonus = p.m_21133_(a) - p.m_21051_(a).m_22115_();
            if (bonus != 0) bonuses.put(ForgeRegistries.ATTRIBUTES.getKey(a).toString(), bonus);
        }
        return bonuses;
    }

    private static Set<UUID> ids(Player p) {
        // Gathers the UUIDs of the modifiers on every registered attribute into a set, so
        // duplicates collapse.
        return ForgeRegistries.ATTRIBUTES.getValues().stream().flatMap(a -> p.m_21051_(a).m_22122_().stream())
                .map(AttributeModifier::m_22209_).collect(Collectors.toSet());
    }

    @Test
    void hornsLeaveTheDeathDropsComeBackOnRespawnAndGlowWhenThrown() {
        ServerPlayer p = login("HornDeath");
        // Jade at index 0 and horns at indices 3 and 40. After death only the jade must lie in the
        // level, while both horns return with the respawned player.
        p.m_150109_().m_6836_(0, stack(JADE));
        p.m_150109_().m_6836_(3, horn("A"));
        p.m_150109_().m_6836_(40, horn("B"));
        p.m_6469_(p.m_269291_().m_287172_(), 1000);
        assertEquals(List.of(item(JADE)), drops());
        ServerPlayer back = server.respawn(p, true);
        assertEquals(List.of("A", "B"), horns(back));
        // A tossed horn's entity must report true, which the test name calls glowing.
        assertTrue(ForgeHooks.onPlayerTossEvent(back, stack(HORN), true).m_146886_());
    }

    @Test
    void savedHornsGoBackOnceToTheirOwnerAfterDeathOnly() {
        ServerPlayer p = login("HornEnd"), other = login("HornOther");
        p.m_150109_().m_36054_(horn("A"));
        p.m_6469_(p.m_269291_().m_287172_(), 1000);
        // The other player's death and respawn must not receive p's saved horn.
        other.m_6469_(other.m_269291_().m_287172_(), 1000);
        assertEquals(List.of(), horns(server.respawn(other, true)));
        // A respawn with false returns no horn. The horn comes back only on the next respawn with
        // true.
        ServerPlayer end = server.respawn(p, false);
        assertEquals(List.of(), horns(end));
        ServerPlayer back = server.respawn(end, true);
        assertEquals(List.of("A"), horns(back));
        // Index 0 is cleared before the second death, and the last respawn shows the saved horn is
        // not handed out again.
        back.m_150109_().m_6836_(0, ItemStack.f_41583_);
        back.m_6469_(back.m_269291_().m_287172_(), 1000);
        assertEquals(List.of(), horns(server.respawn(back, true)));
    }

    @Test
    void raidActiveHornCannotBeThrownAndEvictsOneMainStackWhenFull() {
        ServerPlayer p = login("HornFull");
        // A null result means the toss of a raid-active horn did not go through, and the horn
        // stays with the player.
        assertNull(ForgeHooks.onPlayerTossEvent(p, horn("RaidActive"), true));
        assertEquals(List.of("RaidActive"), horns(p));
        for (int seed = 0; seed < 40; seed++) {
            // Refilling indices 0 to 35 every round overwrites wherever the horn went, so each
            // toss has to make room again. Exactly one jade stack is dropped per round, which adds
            // up to seed + 1 drops: 1 after seed 0 and 40 after seed 39.
            for (int i = 0; i < 36; i++) p.m_150109_().m_6836_(i, stack(JADE));
            // Running 40 seeds varies the random pick of the stack that leaves.
            p.m_217043_().m_188584_(seed);
            ForgeHooks.onPlayerTossEvent(p, horn("RaidActive"), true);
            assertEquals(List.of("RaidActive"), horns(p));
            assertEquals(Collections.nCopies(seed + 1, item(JADE)), drops(), "seed " + seed);
        }
    }

    @Test
    void closingAContainerPullsBackRaidActiveAndExtraHorns() {
        ServerPlayer p = login("HornChest");
        SimpleContainer chest = new SimpleContainer(27);
        p.m_150109_().m_6836_(0, horn("Mine"));
        chest.m_6836_(0, horn("First"));
        chest.m_6836_(1, horn("RaidActive"));
        chest.m_6836_(2, horn("Second"));
        p.f_36096_ = new ChestMenu(0, p.m_150109_(), chest);
        // Runs with a chest menu holding the player's inventory and the chest. Afterwards the
        // first horn in the chest stays there, while the raid-active horn and any later horn move
        // to the player. They are listed after Mine because they land in higher indices.
        p.m_6915_();
        assertEquals(List.of("Mine", "RaidActive", "Second"), horns(p));
        assertTrue(chest.m_8020_(0).m_41784_().m_128471_("First"));
        assertTrue(chest.m_8020_(1).m_41619_() && chest.m_8020_(2).m_41619_());
    }

    @Test
    void listedMaterialsGetTheirTooltipLineAndOthersNone() {
        ServerPlayer p = login("Tip");
        // Each of these twelve materials must give exactly two tooltip lines: the name, then the
        // text under tooltip.noarmor.curio.<material>.
        for (String m : List.of("cursed_ingot", "pale_steel_ingot", "dark_ingot", "soul_emerald", "withered_manuscript",
                "soul_ruby", "shadow_essence", "void_echo", "fell_blade", "void_shard", "philosophers_stone",
                "heart_of_the_night")) {
            ItemStack s = stack("goety:" + m);
            assertEquals(List.of(s.m_41786_().getString(), Language.TRANSLATIONS.get("tooltip.noarmor.curio." + m)),
                    text(s.m_41651_(p, TooltipFlag.f_256752_)));
        }
        // Jade and these two goety items must show only their name line.
        for (String m : List.of(JADE, "goety:magic_emerald", "goety:raging_matter"))
            assertEquals(1, stack(m).m_41651_(p, TooltipFlag.f_256752_).size(), m);
    }

    @Test
    void robeOrnamentGivesTheMaterialsBonuses() {
        ServerPlayer p = orthodoxPlayer();
        // Dark ingot gives armour 6, toughness 3, spell potency 1 and cooldown discount 0.2.
        assertEquals(Map.of(A, 6.0, T, 3.0, "goety:spell_potency", 1.0, "goety:cooldown_discount", 0.2),
                bonuses(p, ROBE, "goety:dark_ingot"));
        assertEquals(Map.of(A, 2.5, T, 2.5, "goety:cooldown_discount", 0.2, "goety:soul_discount", 0.5),
                bonuses(p, ROBE, "goety:fell_blade"));
    }

    @Test
    void bonusesOnlyForKnownMaterialsInTheRobeSlotInOrthodox() {
        ServerPlayer p = orthodoxPlayer();
        // The same material gives nothing in the charm slot. A non-material in the robe slot gives
        // nothing, and neither does a material once the level's mode is off.
        assertEquals(Map.of(), bonuses(p, "charm", "goety:dark_ingot"));
        assertEquals(Map.of(), bonuses(p, ROBE, "goety:wind_crown"));
        OrthodoxModeTracker.setEnabled(level, false);
        assertEquals(Map.of(), bonuses(p, ROBE, "goety:dark_ingot"));
    }

    @Test
    void modifierIdsAreStableAndUniquePerMaterialAndAttribute() {
        ServerPlayer p = orthodoxPlayer();
        // Void echo sets five modifiers, each with its own UUID. Void shard's set must share none
        // of them, and wearing void echo again must give back the identical set. That shows the
        // ids follow from material and attribute, not from chance.
        bonuses(p, ROBE, "goety:void_echo");
        Set<UUID> echo = ids(p);
        assertEquals(5, echo.size());
        bonuses(p, ROBE, "goety:void_shard");
        assertTrue(Collections.disjoint(echo, ids(p)));
        bonuses(p, ROBE, "goety:void_echo");
        assertEquals(echo, ids(p));
    }

    private LivingEntity raider() {
        var r = EntityType.f_20513_.m_20615_(level);
        // Returns null if the level does not accept the new entity.
        return level.m_7967_(r) ? r : null;
    }

    @Test
    void killsGiveSoulsForUndeadAndRaiders() {
        ServerPlayer p = orthodoxPlayer();
        wear(p, ROBE, "goety:cursed_ingot");
        // Cursed ingot pays 1 soul for the undead servant. Pale steel ingot then pays 5 for the
        // raider, for a total of 1 + 5 = 6.
        servant(null, 2).m_6469_(p.m_269291_().m_269075_(p), 1000);
        assertEquals(1, SEHelper.getSoulAmountInt(p));
        wear(p, ROBE, "goety:pale_steel_ingot");
        raider().m_6469_(p.m_269291_().m_269075_(p), 1000);
        assertEquals(6, SEHelper.getSoulAmountInt(p));
    }

    @Test
    void soulsOnlyForRightVictimsOfOrthodoxPlayerKills() {
        ServerPlayer p = orthodoxPlayer();
        var hit = p.m_269291_().m_269075_(p);
        // Each kill below is wrong in exactly one way. These are the wrong slot, cursed ingot
        // against a raider, an undead killed by a raider, a source that is not the player, pale
        // steel against undead, and the mode switched off.
        wear(p, "charm", "goety:cursed_ingot");
        servant(null, 2).m_6469_(hit, 1000);
        wear(p, ROBE, "goety:cursed_ingot");
        raider().m_6469_(hit, 1000);
        LivingEntity undead = servant(null, 2);
        undead.m_6469_(undead.m_269291_().m_269333_(raider()), 1000);
        servant(null, 2).m_6469_(p.m_269291_().m_287172_(), 1000);
        wear(p, ROBE, "goety:pale_steel_ingot");
        servant(null, 2).m_6469_(hit, 1000);
        OrthodoxModeTracker.setEnabled(level, false);
        raider().m_6469_(hit, 1000);
        // Confirms the raider's kill really happened, so the zero total is not caused by a kill
        // that failed.
        assertTrue(undead.m_21224_());
        assertEquals(0, SEHelper.getSoulAmountInt(p));
    }

    @Test
    void killsGiveSoulRecoveryByMaterial() {
        ServerPlayer p = orthodoxPlayer();
        // Each case is the material followed by the two expected effect numbers, in the order the
        // assertion prints them.
        for (String c : List.of("dark_ingot 1 100", "soul_ruby 1 60", "shadow_essence 0 100", "philosophers_stone 2 100")) {
            String m = c.split(" ")[0];
            // The effect is removed first, so each case reads only the effect its own kill
            // applied.
            p.m_21195_(ModEffects.SOUL_RECOVERY.get());
            wear(p, ROBE, "goety:" + m);
            servant(null, 2).m_6469_(p.m_269291_().m_269075_(p), 1000);
            MobEffectInstance sr = p.m_21124_(ModEffects.SOUL_RECOVERY.get());
            assertEquals(c, m + " " + sr.m_19564_() + " " + sr.m_19557_());
        }
    }

    @Test
    void soulRubyHealsTwoOnAboutHalfTheKills() {
        ServerPlayer p = orthodoxPlayer();
        wear(p, ROBE, "goety:soul_ruby");
        int heals = 0;
        for (long seed = 0; seed < 40; seed++) {
            // Health is reset to 10 before each kill, so a heal of two shows as exactly 12 and
            // anything else fails.
            p.m_21153_(10);
            p.m_217043_().m_188584_(seed * 0x9E3779B97F4A7C15L);
            servant(null, 2).m_6469_(p.m_269291_().m_269075_(p), 1000);
            assertTrue(p.m_21223_() == 10 || p.m_21223_() == 12);
            if (p.m_21223_() == 12) heals++;
        }
        // The loose bounds of 11 to 29 heals out of 40 check for roughly half without depending on
        // exact seeds.
        assertTrue(heals > 10 && heals < 30, heals + " heals of 40");
    }
}
