/*
 * Covers Orthodox Mode: the create-world toggle, which leaves a pending choice for the next login,
 * and the flag saved per level. It also covers the one-time starter kit with soul recovery, souls
 * gained from that effect, the reduced melee damage, and negation of worn armour. The pending
 * choice is reached through static calls on the tracker, so clearChoice resets it and closes the
 * screen after each test. loss() measures damage as 20 minus the health of a fresh mob hit for 10,
 * and armour() reads the armour and toughness attributes.
 */
package com.example.noarmor;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.items.magic.DarkWand;
import com.Polarice3.Goety.utils.SEHelper;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ModeAndStarterTest extends GameTest {
    /**
     * Each entry is a count and an item, in the form names() produces; the order matters.
     */
    static final List<String> KIT = List.of("1 goety:totem_of_roots", "1 goety:dark_wand", "1 goety:soul_bolt_focus");
    final Minecraft mc = Minecraft.m_91087_();

    @AfterEach
    void clearChoice() {
        // Without this, a choice left by a toggle test would apply to a later test's login.
        OrthodoxModeTracker.clear();
        mc.m_91152_(null);
    }

    private static List<String> names(Stream<ItemStack> stacks) {
        // Empty stacks are skipped, so free slots do not appear in the list.
        return stacks.filter(s -> !s.m_41619_()).map(s -> s.m_41613_() + " " + s.m_41720_()).toList();
    }

    private static double[] armour(Player p) {
        return new double[] {p.m_21133_(Attributes.f_22284_), p.m_21133_(Attributes.f_22285_)};
    }

    private static ItemStack piece(int defense, float toughness) {
        return new ItemStack(new ArmorItem(defense, toughness, new Item.Properties()));
    }

    private float loss(DamageSource source) {
        // A fresh mob for each call keeps earlier hits from adding up. With 20 as the starting
        // health, a 10-point hit at five percent leaves 19.5 and gives 0.5.
        LivingEntity target = EntityType.f_20513_.m_20615_(level);
        target.m_6469_(source, 10);
        return 20 - target.m_21223_();
    }

    @Test
    void createWorldToggleAppliesToTheNextLoginOnly() {
        mc.m_91152_(new CreateWorldScreen());
        // The toggle is the screen's first widget, and a click at (10, 10) presses it.
        AbstractWidget toggle = (AbstractWidget) mc.f_91080_.m_6702_().get(0);
        assertEquals("Orthodox Mode: OFF", toggle.m_6035_().getString());
        mc.f_91080_.m_6375_(10, 10, 0);
        assertEquals("Orthodox Mode: ON", toggle.m_6035_().getString());
        login("Ma");
        // The login consumes the pending choice and turns the mode on for its level. The flag is
        // stored as saved data named noarmor_orthodox_mode, with enabled set to true.
        assertTrue(OrthodoxModeTracker.isEnabled(level));
        assertFalse(OrthodoxModeTracker.hasPending());
        SavedData saved = level.m_8895_().m_164861_(t -> null, () -> null, "noarmor_orthodox_mode");
        assertTrue(saved.m_77764_() && saved.m_7176_(new CompoundTag()).m_128471_("enabled"));
        // A second server's login finds no pending choice left, so its level stays off.
        MinecraftServer other = new MinecraftServer();
        other.login(new ServerPlayer(other, other.m_129783_(), UUID.randomUUID(), "Mb"));
        assertFalse(OrthodoxModeTracker.isEnabled(other.m_129783_()));
    }

    @Test
    void toggleOnlyOnCreateWorldAndSecondPressChoosesNormal() {
        mc.m_91152_(new Screen(Component.m_237113_("other")) {});
        // Other screens get no toggle.
        assertTrue(mc.f_91080_.m_6702_().isEmpty());
        mc.m_91152_(new CreateWorldScreen());
        // Two presses return the label to OFF but still leave a pending choice. Logging in then
        // consumes it as an explicit normal-mode choice.
        mc.f_91080_.m_6375_(10, 10, 0);
        mc.f_91080_.m_6375_(10, 10, 0);
        assertEquals("Orthodox Mode: OFF", ((AbstractWidget) mc.f_91080_.m_6702_().get(0)).m_6035_().getString());
        assertTrue(OrthodoxModeTracker.hasPending());
        login("Mc");
        assertFalse(OrthodoxModeTracker.isEnabled(level));
        assertFalse(OrthodoxModeTracker.hasPending());
    }

    @Test
    void orthodoxFirstLoginGetsStarterKit() {
        ServerPlayer p = new ServerPlayer(server, level, UUID.randomUUID(), "Sa");
        // Armour worth 3 and 1 is put on, and the mode is switched on before the first login,
        // which is what the starter kit needs.
        p.m_150109_().f_35975_.set(0, piece(3, 1));
        OrthodoxModeTracker.setEnabled(level, true);
        server.login(p);
        assertEquals(KIT, names(p.m_150109_().f_35974_.stream()));
        MobEffectInstance recovery = p.m_21124_(effect("noarmor:soul_recovery"));
        assertEquals(1, recovery.m_19564_());
        assertEquals(2000, recovery.m_19557_());
        assertArrayEquals(new double[] {0, 0}, armour(p)); // -3/-1, kept within the attributes' range
        tick(1); // the host adds the worn piece's own points
        assertArrayEquals(new double[] {0, 0}, armour(p));
    }

    @Test
    void starterKitOnlyOnceAndNotInNormalModeOrAfterTheDarkWand() {
        assertEquals(List.of(), names(login("Sb").m_150109_().f_35974_.stream()));
        OrthodoxModeTracker.setEnabled(level, true);
        ServerPlayer crafted = new ServerPlayer(server, level, UUID.randomUUID(), "Sc");
        // Granting the dark wand crafting advancement before login must block both the kit and the
        // effect.
        crafted.m_8960_().m_135988_(server.m_129889_().m_136041_(new ResourceLocation("goety", "goety/craft_dark_wand")), "x");
        server.login(crafted);
        assertEquals(List.of(), names(crafted.m_150109_().f_35974_.stream()));
        assertNull(crafted.m_21124_(effect("noarmor:soul_recovery")));
        ServerPlayer p = login("Sd");
        // After the first kit, the effect is removed and the player logs in again. The inventory
        // must still hold a single kit, and the effect must not come back.
        p.m_21195_(effect("noarmor:soul_recovery"));
        server.logout(p);
        server.login(p);
        assertEquals(KIT, names(p.m_150109_().f_35974_.stream()));
        assertNull(p.m_21124_(effect("noarmor:soul_recovery")));
    }

    @Test
    void fullInventoryDropsTheKitAtThePlayersFeet() {
        ServerPlayer p = new ServerPlayer(server, level, UUID.randomUUID(), "Se");
        // All 36 main slots are full of 64-jade stacks, so the kit must drop inside the box around
        // (5, 0, 5) where the player stands.
        for (int i = 0; i < 36; i++) p.m_150109_().m_6836_(i, new ItemStack(item("goety:jade"), 64));
        p.m_6034_(5, 0, 5);
        OrthodoxModeTracker.setEnabled(level, true);
        server.login(p);
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, new AABB(4, 0, 4, 6, 3, 6));
        assertEquals(KIT, names(drops.stream().map(ItemEntity::m_32055_)));
    }

    @Test
    void soulRecoveryAddsSoulsWhileItLastsMoreAtHigherLevel() {
        ServerPlayer a = login("Ra"), b = login("Rb");
        a.m_7292_(new MobEffectInstance(effect("noarmor:soul_recovery"), 100, 0));
        b.m_7292_(new MobEffectInstance(effect("noarmor:soul_recovery"), 100, 1));
        // Level 0 gives 2 souls in 40 ticks, which is one every 20. Level 1 doubles that. The
        // 100-tick effect has ended by 240 ticks, so the totals stop at 5 and 10.
        tick(40);
        assertEquals(List.of(2, 4), List.of(SEHelper.getSoulAmountInt(a), SEHelper.getSoulAmountInt(b)));
        tick(200);
        assertEquals(List.of(5, 10), List.of(SEHelper.getSoulAmountInt(a), SEHelper.getSoulAmountInt(b)));
    }

    @Test
    void orthodoxMeleeDealsFivePercent() {
        ServerPlayer p = orthodoxPlayer();
        // A 10-point melee hit becomes 10 × 0.05 = 0.5.
        assertEquals(0.5f, loss(p.m_269291_().m_269075_(p)), 1e-4);
    }

    @Test
    void wandUseProjectilesMobsAndNormalModeKeepFullDamage() {
        ServerPlayer p = orthodoxPlayer();
        DamageSource melee = p.m_269291_().m_269075_(p);
        ItemStack wand = stack("goety:dark_wand");
        DarkWand.setFocus(wand, stack("noarmor:red_command_focus"));
        p.m_21008_(InteractionHand.MAIN_HAND, wand);
        // Holding the focused wand without using it does not restore full damage.
        assertEquals(10, loss(melee), 1e-4); // held, not in use
        p.m_21008_(InteractionHand.MAIN_HAND, stack("goety:totem_of_roots"));
        p.m_21008_(InteractionHand.OFF_HAND, wand);
        p.m_6672_(InteractionHand.OFF_HAND);
        assertEquals(0.5f, loss(melee), 1e-4); // the weapon is the main-hand item
        // The two sources after the wand is released come from other entity types, and both take
        // the full 10.
        p.m_5184_();
        assertEquals(10, loss(p.m_269291_().m_269390_(EntityType.f_20461_.m_20615_(level), p)), 1e-4);
        assertEquals(10, loss(p.m_269291_().m_269333_(EntityType.f_20513_.m_20615_(level))), 1e-4);
        OrthodoxModeTracker.setEnabled(level, false);
        // With the mode off, the player's melee hit is full again.
        assertEquals(10, loss(melee), 1e-4);
    }

    @Test
    void orthodoxArmourNegatedReplacedAndRemovedOnceModeIsOff() {
        ServerPlayer p = orthodoxPlayer(), other = login("Nb");
        // Pieces worth 2/0 and 6/2 are worn. Replacing the second with 3/1 is still fully negated.
        p.m_150109_().f_35975_.set(0, piece(2, 0));
        p.m_150109_().f_35975_.set(1, piece(6, 2));
        other.m_150109_().f_35975_.set(0, piece(4, 4));
        tick(1);
        assertArrayEquals(new double[] {0, 0}, armour(p));
        p.m_150109_().f_35975_.set(1, piece(3, 1));
        tick(1);
        assertArrayEquals(new double[] {0, 0}, armour(p));
        OrthodoxModeTracker.setEnabled(level, false);
        // Once the mode is off, p shows 2 + 3 = 5 armour and 0 + 1 = 1 toughness. The other
        // player, who was never negated, keeps 4/4.
        tick(100); // with a second player online, each player's removal is still due
        assertArrayEquals(new double[] {5, 1}, armour(p));
        assertArrayEquals(new double[] {4, 4}, armour(other));
    }

    @Test
    void negationNeedsOrthodoxAndCountsOnlyWornArmour() {
        ServerPlayer p = login("Na");
        p.m_150109_().f_35975_.set(0, piece(4, 2));
        tick(1);
        // In normal mode the worn piece counts fully.
        assertArrayEquals(new double[] {4, 2}, armour(p));
        OrthodoxModeTracker.setEnabled(level, true);
        // Armour held in the hand is not worn, so it adds nothing to negate.
        p.m_21008_(InteractionHand.MAIN_HAND, piece(5, 3));
        tick(1);
        assertArrayEquals(new double[] {0, 0}, armour(p));
        // After the slot is emptied the value stays 0, with no negative left over from the earlier
        // negation.
        p.m_150109_().f_35975_.set(0, ItemStack.f_41583_);
        tick(1);
        assertArrayEquals(new double[] {0, 0}, armour(p));
    }
}
