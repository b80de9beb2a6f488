/*
 * Drives the noarmor servant tools from end to end in a game test world: the servant compass
 * screen, the summon horn that stores servants on its stack, and command foci cast from a Goety
 * dark wand. The compass and horn tests log players in and spawn servants with servant(owner, x).
 * They open the item's screen through open and feed it raw mouse clicks at fixed pixel positions,
 * so every coordinate depends on the screen's layout at 480 by 300. Results are read back from the
 * world's mobs and from the horn stack. The focus tests cast by using the wand, then advance the
 * world with tick(1) before checking targets.
 */
package com.example.noarmor;

import static com.example.noarmor.item.SummonHornItem.getServantKeys;
import static com.example.noarmor.item.SummonHornItem.getServantMode;
import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import com.example.noarmor.client.SummonHornScreen;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class ServantToolsTest extends GameTest {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /**
     * Puts the stack in the client player's main hand and uses it on the client level, which opens
     * the screen. It then renders that screen once with the mouse at 200,97, so its rows and
     * widgets are drawn before any click arrives. The return value is whichever screen is current
     * after the use.
     */
    private Screen open(ServerPlayer player, ItemStack stack) {
        var local = client(player);
        local.m_21008_(MAIN, stack);
        stack.m_41682_(Minecraft.m_91087_().f_91073_, local, MAIN);
        Screen s = Minecraft.m_91087_().f_91080_;
        s.m_88315_(new GuiGraphics(480, 300), 200, 97, 0);
        return s;
    }

    /**
     * Sends each x,y pair in order as a left click (button 0), so the array must hold an even
     * count; an odd last value would index past the end.
     */
    private static void click(Screen s, int... xy) {
        for (int i = 0; i < xy.length; i += 2) s.m_6375_(xy[i], xy[i + 1], 0);
    }

    /**
     * Gives one digit per mob in argument order: 1 if it is still alive, 0 if not. For example,
     * "1011" after a dismiss means only the second mob was removed.
     */
    private static String alive(Summoned... mobs) {
        StringBuilder b = new StringBuilder();
        for (Summoned m : mobs) b.append(m.m_6084_() ? 1 : 0);
        return b.toString();
    }

    /**
     * Writes the mode straight into the mob's persistent data, under the key the horn test reads
     * back after a release. It returns the same mob so the call can wrap servant(...).
     */
    private static Summoned mode(Summoned s, int mode) {
        s.getPersistentData().m_128405_("noarmor:servant_mode", mode);
        return s;
    }

    @Test
    void compassActsOnListedOwnServantsNearestFirst() {
        ServerPlayer player = login("C" + UUID.randomUUID()), other = login("D" + UUID.randomUUID());
        Summoned far = servant(player, 10), near = servant(player, 4), away = servant(player, 40), foreign = servant(other, 6);
        Screen s = open(player, stack("noarmor:servant_compass"));
        // far (x 10) and near (x 4) are listed, while away at x 40 is left out, as its unchanged
        // staying flag shows. foreign belongs to the other player and is excluded too.
        click(s, 315, 42, 140, 240, 140, 272); // select all, set status: staying
        assertTrue(far.isStaying() && near.isStaying());
        assertFalse(away.isStaying() || foreign.isStaying());
        player.m_6034_(0, 0, 2);
        click(s, 315, 42, 270, 240); // select all, teleport
        // Only the two listed servants move to the player's z of 2; the others keep z 0.
        assertEquals(List.of(2.0, 2.0, 0.0, 0.0), List.of(far.m_20189_(), near.m_20189_(), away.m_20189_(), foreign.m_20189_()));
        // The list is sorted nearest first, so the first row is near, and dismissing it gives
        // "1011".
        click(s, 200, 97, 310, 240); // first row, dismiss
        assertEquals("1011", alive(far, near, away, foreign));
    }

    @Test
    void compassFiltersAndSelectionDecideWhatIsSent() {
        ServerPlayer player = login("F" + UUID.randomUUID());
        Summoned a = servant(player, 4), b = servant(player, 6), c = servant(player, 12), d = servant(player, 20), e = servant(player, 30);
        c.m_6593_(Component.m_237113_("Bob"));
        d.setStaying(true);
        e.m_21153_(5);
        ItemStack compass = stack("noarmor:servant_compass");
        Screen s = open(player, compass);
        // With distance 8 only a (x 4) and b (x 6) stay listed. Selecting row one picks a and
        // inverting swaps the selection to b, so the dismiss removes b and gives "10111".
        click(s, 180, 60, 180, 106, 200, 97, 230, 240, 310, 240); // distance 8, first row, invert, dismiss
        assertEquals("10111", alive(a, b, c, d, e));
        Screen n = open(player, compass);
        click(n, 150, 44); // name filter
        for (char ch : "bob".toCharArray()) n.m_5534_(ch, 0);
        click(n, 315, 42);
        // A right click in the list leaves nothing selected, so the dismiss right after it removes
        // no one. Only after select all does the "bob" name filter dismiss c, the mob named Bob.
        n.m_6375_(200, 200, 1);
        click(n, 310, 240);
        assertEquals("10111", alive(a, b, c, d, e));
        click(n, 315, 42, 310, 240);
        assertEquals("10011", alive(a, b, c, d, e));
        Screen t = open(player, compass);
        // Only d is staying, so dismissing everything listed under that filter removes d alone.
        click(t, 180, 80, 180, 122, 315, 42, 310, 240); // status filter: staying
        assertEquals("10001", alive(a, b, c, d, e));
        Screen u = open(player, compass);
        click(u, 300, 64); // health filter
        // With 5 typed into the health filter, the dismiss removes e, whose health was set to 5,
        // and a is the only servant left.
        u.m_5534_('5', 0);
        click(u, 315, 42, 310, 240);
        assertEquals("10000", alive(a, b, c, d, e));
    }

    @Test
    void clicksUnderTheLastDrawnRowSelectNothingAndDropdownsDrawOverTheList() {
        ServerPlayer player = login("U" + UUID.randomUUID());
        Summoned[] mobs = new Summoned[7];
        for (int i = 0; i < 7; i++) mobs[i] = servant(player, 2 + i);
        Screen s = open(player, stack("noarmor:servant_compass"));
        // Seven servants exist, but a click in the strip under the sixth row selects nothing, as
        // the dismiss that follows removes none.
        click(s, 200, 205, 310, 240); // the strip under the sixth row, dismiss
        assertEquals("1111111", alive(mobs));
        click(s, 200, 97, 180, 60); // first row, distance dropdown
        GuiGraphics g = new GuiGraphics(480, 300);
        s.m_88315_(g, 0, 0, 0);
        // The selected first row lies under the open dropdown's third option, so this pixel must
        // carry the option's colour, not the row's.
        assertEquals(0xFF444444, g.image().getRGB(214, 109)); // third option, over the selected row
        ItemStack horn = stack("noarmor:allsummon_horn");
        player.m_21008_(MAIN, horn);
        // Forty uses store forty new servants across the horn's layers. The fifth tab (layer index
        // 4) then holds 12 keys while the screen draws 11 rows, and a double-click below the last
        // drawn row must release none of them.
        for (int i = 0; i < 40; i++) horn.m_41647_(player, servant(player, 3), MAIN);
        Screen h = open(player, horn.m_41777_());
        click(h, 260, 55, 200, 253, 200, 253); // tab L5 (12 stored, 11 drawn), double-click under the last row
        assertEquals(12, getServantKeys(horn, 4).size());
    }

    @Test
    void compassServerChangesOnlyTheSendersServants() {
        ServerPlayer player = login("G" + UUID.randomUUID()), other = login("H" + UUID.randomUUID());
        Summoned mine = servant(player, 4), lost = servant(player, 5);
        mine.setWandering(true);
        mine.setGuardingArea(true);
        Screen s = open(player, stack("noarmor:servant_compass"));
        // lost changes owner after the screen has already listed it, so each action is checked
        // against the sender on arrival. The status, teleport and dismiss clicks therefore leave
        // lost at x 5 and alive.
        lost.setTrueOwner(other);
        click(s, 315, 42, 140, 240, 140, 300); // set status: guarding, then following
        assertTrue(mine.isGuardingArea() && !lost.isGuardingArea());
        // Choosing following clears both the wandering and guarding flags set earlier.
        click(s, 315, 42, 140, 240, 140, 258);
        assertFalse(mine.isWandering() || mine.isGuardingArea());
        click(s, 315, 42, 270, 240, 315, 42, 310, 240);
        assertEquals(5, lost.m_20185_());
        assertEquals("01", alive(mine, lost));
    }

    @Test
    void hornStoresOwnServantCyclesModeAndReleasesIt() {
        ServerPlayer player = login("J" + UUID.randomUUID()), other = login("K" + UUID.randomUUID());
        ItemStack horn = stack("noarmor:allsummon_horn");
        player.m_21008_(MAIN, horn);
        Summoned mine = servant(player, 3), foreign = servant(other, 4);
        // On the server the horn answers PASS for another player's servant and stores nothing.
        assertEquals(InteractionResult.PASS, horn.m_41647_(player, foreign, MAIN));
        var local = client(player); // the client answers for the server's store only on its own servant
        assertEquals(List.of(InteractionResult.SUCCESS, InteractionResult.PASS),
                List.of(horn.m_41647_(local, mine, MAIN), horn.m_41647_(local, foreign, MAIN)));
        // Storing the player's own servant on the server returns CONSUME, records the mob's UUID
        // string in layer 0 and removes the mob from the world.
        assertEquals(InteractionResult.CONSUME, horn.m_41647_(player, mine, MAIN));
        String key = mine.m_20148_().toString();
        assertEquals(List.of(key), getServantKeys(horn, 0));
        assertEquals("01", alive(mine, foreign));
        // The screen is opened on a copy, yet each right click changes the mode on both the copy
        // and the held horn, cycling 0, 1, 2.
        ItemStack copy = horn.m_41777_();
        Screen s = open(player, copy);
        assertInstanceOf(SummonHornScreen.class, s);
        s.m_6375_(200, 90, 1); // right-click the first row
        assertEquals(List.of(1, 1), List.of(getServantMode(copy, 0, key), getServantMode(horn, 0, key)));
        s.m_6375_(200, 90, 1);
        assertEquals(List.of(2, 2), List.of(getServantMode(copy, 0, key), getServantMode(horn, 0, key)));
        // The player moves to x 50 before the release, and the servant reappears within three
        // blocks of that spot, still carrying the mode 2 set in the screen.
        player.m_6034_(50, 0, 0);
        click(s, 200, 90, 200, 90);
        assertEquals(List.of(), getServantKeys(horn, 0));
        List<Summoned> back = level.m_6443_(Summoned.class, new AABB(47, -1, -3, 53, 3, 3), m -> m.m_20148_().equals(mine.m_20148_()));
        assertEquals(1, back.size());
        assertEquals(2, back.get(0).getPersistentData().m_128451_("noarmor:servant_mode"));
    }

    @Test
    void hornFillsLayersByCapacityAndRefusesDuringRaid() {
        ServerPlayer player = login("L" + UUID.randomUUID());
        ItemStack horn = stack("noarmor:allsummon_horn");
        player.m_21008_(MAIN, horn);
        for (int i = 0; i < 5; i++) horn.m_41647_(player, servant(player, 3), MAIN);
        // Five stores fill layer 0 with four keys and put the fifth in layer 1.
        assertEquals(List.of(4, 1), List.of(getServantKeys(horn, 0).size(), getServantKeys(horn, 1).size()));
        Screen s = open(player, horn.m_41777_());
        // The raid flag is set on the held horn after the screen opened. Storing late then fails,
        // and the release double-click leaves layer 1 as it was, with only late in the box around
        // the origin.
        horn.m_41784_().m_128379_("RaidActive", true);
        Summoned late = servant(player, 3);
        assertEquals(InteractionResult.FAIL, horn.m_41647_(player, late, MAIN));
        click(s, 200, 90, 200, 90);
        assertEquals(1, getServantKeys(horn, 1).size());
        assertEquals(1, level.m_6443_(Summoned.class, new AABB(-9, -9, -9, 9, 9, 9), m -> true).size());
        horn.m_41784_().m_128379_("RaidActive", false);
        // With the flag cleared, tab L2 is layer 1. Releasing its one servant empties it, while
        // layer 0 keeps its four.
        click(s, 180, 55, 200, 90, 200, 90); // tab L2, double-click
        assertEquals(List.of(4, 0), List.of(getServantKeys(horn, 0).size(), getServantKeys(horn, 1).size()));
    }

    @Test
    void commandFocusSetsTheTargetOfItsTeamServants() {
        ServerPlayer player = login("M" + UUID.randomUUID()), other = login("N" + UUID.randomUUID());
        other.m_6034_(0, 0, -60);
        Summoned target = servant(other, 0);
        target.m_6034_(0, 0, 10);
        Summoned red = mode(servant(player, 5), 1), blue = mode(servant(player, -5), 2), free = servant(player, 6),
                otherRed = mode(servant(other, -6), 1), farRed = mode(servant(player, 140), 1);
        ItemStack wand = stack("goety:dark_wand");
        player.m_21008_(MAIN, wand);
        // At yaw and pitch 0 at the origin, the player faces +z, toward the target standing at z
        // 10.
        player.m_7678_(0, 0, 0, 0, 0);
        DarkWand.setFocus(wand, stack("noarmor:red_command_focus"));
        wand.m_41682_(level, player, MAIN);
        tick(1);
        // The cast makes the target glow, and only red takes it as its target. blue has mode 2,
        // free has no mode, otherRed belongs to the other player and farRed stands at x 140.
        assertTrue(target.m_21023_(MobEffects.f_19619_));
        assertEquals(target, red.m_5448_());
        assertTrue(blue.m_5448_() == null && free.m_5448_() == null && otherRed.m_5448_() == null && farRed.m_5448_() == null);
        // The cast is stopped before the focus is switched to blue, and free still gets no target
        // because it has no mode.
        player.m_5810_();
        DarkWand.setFocus(wand, stack("noarmor:blue_command_focus"));
        wand.m_41682_(level, player, MAIN);
        tick(1);
        assertEquals(target, blue.m_5448_());
        assertNull(free.m_5448_());
    }

    @Test
    void commandCastsOfTwoPlayersKeepTheirOwnTargets() {
        ServerPlayer a = login("S" + UUID.randomUUID()), b = login("T" + UUID.randomUUID());
        b.m_7678_(20, 0, 0, 0, 0);
        Summoned targetA = servant(b, 0), targetB = servant(a, 20), redA = mode(servant(a, 5), 1), redB = mode(servant(b, 25), 1);
        targetA.m_6034_(0, 0, 10);
        targetB.m_6034_(20, 0, 10);
        // Both players cast in the same tick, and each red servant must take the target in front
        // of its own owner, so one cast must not overwrite the other's target.
        for (ServerPlayer p : List.of(a, b)) {
            ItemStack wand = stack("goety:dark_wand");
            DarkWand.setFocus(wand, stack("noarmor:red_command_focus"));
            p.m_21008_(MAIN, wand);
            wand.m_41682_(level, p, MAIN);
        }
        tick(1);
        assertEquals(List.of(targetA, targetB), List.of(redA.m_5448_(), redB.m_5448_()));
    }

    @Test
    void commandCastBreaksWhenCasterHurtOrTargetOutOfRange() {
        ServerPlayer player = login("Q" + UUID.randomUUID());
        ServerPlayer other = login("R" + UUID.randomUUID());
        other.m_6034_(0, 0, -60);
        Summoned target = servant(other, 0);
        target.m_6034_(0, 0, 10);
        ItemStack wand = stack("goety:dark_wand");
        DarkWand.setFocus(wand, stack("noarmor:red_command_focus"));
        player.m_21008_(MAIN, wand);
        wand.m_41682_(level, player, MAIN);
        tick(1);
        // At 32 blocks the wand stays in use; at 33 the use ends and the use item becomes empty.
        target.m_6034_(0, 0, 32);
        tick(1);
        assertFalse(player.m_21211_().m_41619_());
        target.m_6034_(0, 0, 33);
        tick(1);
        assertTrue(player.m_21211_().m_41619_());
        target.m_6034_(0, 0, 10);
        wand.m_41682_(level, player, MAIN);
        tick(1);
        assertFalse(player.m_21211_().m_41619_());
        // After a recast, taking damage from the target ends the caster's use within a tick.
        player.m_6469_(player.m_269291_().m_269333_(target), 1);
        tick(1);
        assertTrue(player.m_21211_().m_41619_());
    }
}
