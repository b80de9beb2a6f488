/*
 * Covers three additions: the totem of otherdying swapping the player with a servant on a lethal
 * hit, the dark altar blocking that totem's recipe outside Orthodox Mode, and master of ornament
 * adding a robe_ornament slot. Players are logged in under random names, so their souls, slots and
 * messages do not mix between tests. Damage goes through m_6469_, the altar through a posted
 * RightClickBlock event, and item use through m_41682_.
 */
package com.example.noarmor;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.Goety;
import com.Polarice3.Goety.common.blocks.PedestalBlock.PedestalBlockEntity;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.utils.SEHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class DollAltarOrnamentTest extends GameTest {

    private static List<String> keys(Player p) {
        // Action-bar messages are compared as translation keys; the cast assumes each message is a
        // MutableComponent.
        return p.actionBar.stream().map(c -> ((MutableComponent) c).getKey()).toList();
    }

    private ServerPlayer dollPlayer(boolean totem, int souls) {
        // A random name gives each player their own soul count and curios inventory.
        ServerPlayer p = login("D" + UUID.randomUUID());
        if (totem) wear(p, "charm", "noarmor:totem_of_otherdying");
        SEHelper.increaseSouls(p, souls);
        return p;
    }

    private boolean hit(Player p, float amount) {
        // The attacker is a new zombie servant entity never added to the level; the result of
        // m_6469_ is returned.
        return p.m_6469_(p.m_269291_().m_269333_(Goety.ZOMBIE_SERVANT.get().m_20615_(level)), amount);
    }

    @Test
    void dollSwapsWithWeakestServantOnLethalHit() {
        ServerPlayer p = dollPlayer(true, 150);
        Summoned strong = servant(p, 3), weak = servant(p, 19);
        servant(p, 8);
        strong.m_21153_(10);
        weak.m_21153_(4);
        // A 100-damage hit would kill. It returns false, and the player is left at 20 health, with
        // 100 of 150 souls spent and standing at x 19, where the weakest servant (4 health) was.
        assertFalse(hit(p, 100));
        assertEquals(20, p.m_21223_());
        assertEquals(50, SEHelper.getSoulAmountInt(p));
        assertEquals(19, p.m_20185_());
        // The swapped servant dies in the player's place, and the stronger one lives.
        assertFalse(weak.m_6084_());
        assertTrue(strong.m_6084_());
        assertNotNull(p.m_21124_(MobEffects.f_19605_));
        assertEquals(List.of("message.noarmor.doll_triggered"), keys(p));
    }

    @Test
    void dollDoesNothingWithoutTotemSoulsNearServantOrLethalHit() {
        // Five cases: no totem; 99 souls, one short of the 100 spent above; a servant at 25, too
        // far; a 19-damage hit that is not lethal; and no servant of one's own, since another
        // player's servant nearby does not count.
        ServerPlayer[] ps = {dollPlayer(false, 150), dollPlayer(true, 99), dollPlayer(true, 150),
                dollPlayer(true, 150), dollPlayer(true, 150)};
        servant(ps[0], 3);
        servant(ps[1], 3);
        servant(ps[2], 25);
        servant(ps[3], 3);
        servant(login("Other" + UUID.randomUUID()), 3);
        for (ServerPlayer p : ps) {
            // Here the damage goes through, souls are unchanged and the player stays at x 0.
            assertTrue(hit(p, p == ps[3] ? 19 : 100));
            assertEquals(p == ps[1] ? 99 : 150, SEHelper.getSoulAmountInt(p));
            assertEquals(0, p.m_20185_());
            // Lethal hits leave 0 health; the 19-damage hit on 20 health leaves 1.
            assertEquals(p == ps[3] ? 1 : 0, p.m_21223_());
            assertTrue(keys(p).isEmpty());
        }
    }

    @Test
    void dollActsBeforeOrthodoxMeleeReduction() {
        ServerPlayer attacker = orthodoxPlayer(), p = dollPlayer(true, 100);
        servant(p, 5);
        // The doll triggers on the full 20-damage player melee hit: it spends exactly 100 souls,
        // leaving 0, and moves the player to the servant at x 5.
        assertFalse(p.m_6469_(attacker.m_269291_().m_269075_(attacker), 20));
        assertEquals(20, p.m_21223_());
        assertEquals(0, SEHelper.getSoulAmountInt(p));
        assertEquals(5, p.m_20185_());
    }

    private boolean altarClick(Player p, ItemStack... pedestalItems) {
        // The altar sits at the origin with six pedestals. Pedestals beyond the given items are
        // emptied, so items from earlier calls do not carry over.
        var altar = new BlockPos(0, 0, 0);
        level.m_46597_(altar, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("goety", "dark_altar")).m_49966_());
        var pedestal = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("goety", "pedestal")).m_49966_();
        for (int i = 0; i < 6; i++) {
            // For example, i = 0 gives (-5, -1, 7) and i = 5 gives (5, 1, 2).
            var pos = new BlockPos(i * 2 - 5, i % 3 - 1, 7 - i);
            level.m_46597_(pos, pedestal);
            ((PedestalBlockEntity) level.m_7702_(pos)).setItem(i < pedestalItems.length ? pedestalItems[i] : ItemStack.f_41583_);
        }
        // Forge's post returns true when a handler cancelled the event, so true means the altar
        // click was blocked.
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, altar));
    }

    private ItemStack pile(String id, int n) {
        // "pearl" is the test's shorthand for a vanilla item; every other id goes through stack.
        ItemStack s = id.equals("pearl") ? new ItemStack(Items.f_42584_) : stack(id);
        s.m_41764_(n);
        return s;
    }

    @Test
    void altarRefusesOtherdyingRecipeInNormalMode() {
        ServerPlayer p = login("A" + UUID.randomUUID());
        p.m_21008_(InteractionHand.MAIN_HAND, stack("goety:totem_of_roots"));
        // One pearl, two grave dust and one mystic core, with totem_of_roots held, is blocked in
        // normal mode with the orthodox_only message.
        assertTrue(altarClick(p, pile("pearl", 1), pile("goety:grave_dust", 2), stack("goety:mystic_core")));
        assertEquals(List.of("message.noarmor.orthodox_only"), keys(p));
    }

    @Test
    void altarPassesOtherLayoutsItemsAndOrthodoxMode() {
        ServerPlayer p = login("A" + UUID.randomUUID());
        p.m_21008_(InteractionHand.MAIN_HAND, stack("goety:totem_of_roots"));
        ItemStack core = stack("goety:mystic_core");
        // Wrong counts, a missing core, an extra item or a different held item each let the click
        // through with no message.
        assertFalse(altarClick(p, pile("pearl", 2), pile("goety:grave_dust", 2), core));
        assertFalse(altarClick(p, pile("pearl", 1), pile("goety:grave_dust", 1), core));
        assertFalse(altarClick(p, pile("pearl", 1), pile("goety:grave_dust", 3), core));
        assertFalse(altarClick(p, pile("pearl", 1), pile("goety:grave_dust", 2), pile("goety:mystic_core", 2)));
        assertFalse(altarClick(p, pile("pearl", 1), pile("goety:grave_dust", 2)));
        assertFalse(altarClick(p, pile("pearl", 1), pile("goety:grave_dust", 2), core, stack("goety:dark_wand")));
        p.m_21008_(InteractionHand.MAIN_HAND, stack("goety:dark_wand"));
        assertFalse(altarClick(p, pile("pearl", 1), pile("goety:grave_dust", 2), core));
        p.m_21008_(InteractionHand.MAIN_HAND, stack("goety:totem_of_roots"));
        OrthodoxModeTracker.setEnabled(level, true);
        // With Orthodox Mode on, the exact recipe is no longer blocked.
        assertFalse(altarClick(p, pile("pearl", 1), pile("goety:grave_dust", 2), core));
        assertTrue(p.actionBar.isEmpty());
    }

    private int ornamentSlots(Player p) {
        return top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(p).resolve().get()
                .getCurios().get("robe_ornament").getSlots();
    }

    @Test
    void masterOfOrnamentAddsOneSlotAndIsSpent() {
        ServerPlayer p = login("M" + UUID.randomUUID());
        p.m_21008_(InteractionHand.MAIN_HAND, stack("noarmor:master_of_ornament"));
        // Using the item must not fail; slots go from 1 to 2 and the held stack is used up.
        var res = p.m_21205_().m_41682_(level, p, InteractionHand.MAIN_HAND);
        assertNotEquals(InteractionResult.FAIL, res.m_19089_());
        assertEquals(2, ornamentSlots(p));
        assertTrue(p.m_21205_().m_41619_());
    }

    @Test
    void masterOfOrnamentKeptInCreativeAndRefusedAtTwoSlots() {
        ServerPlayer p = login("M" + UUID.randomUUID());
        // With this ability flag set, the use adds the slot but leaves the stack at 1.
        p.m_150110_().f_35937_ = true;
        ItemStack s = stack("noarmor:master_of_ornament");
        p.m_21008_(InteractionHand.MAIN_HAND, s);
        s.m_41682_(level, p, InteractionHand.MAIN_HAND);
        assertEquals(2, ornamentSlots(p));
        assertEquals(1, s.m_41613_());
        p.m_150110_().f_35937_ = false;
        // With the flag cleared and two slots already present, the use fails, and both the slot
        // count and the stack stay unchanged.
        assertEquals(InteractionResult.FAIL, s.m_41682_(level, p, InteractionHand.MAIN_HAND).m_19089_());
        assertEquals(2, ornamentSlots(p));
        assertEquals(1, s.m_41613_());
    }
}
