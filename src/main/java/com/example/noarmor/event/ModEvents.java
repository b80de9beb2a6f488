/*
 * Adds Forge event handlers for Orthodox Mode rules and Summon Horn items. When
 * OrthodoxModeTracker reports the mode on for a level, direct hits by players are cut to 5% unless
 * the held item is an IWand. In that mode, armour and toughness also get negative modifiers that
 * are rebuilt from the armour items on login and on every equipment change. While the mode is off,
 * a per-player tick counter strips those modifiers every 100 ticks. Summon Horns are taken out of
 * a player's death drops and handed back on the death clone, and horns tagged RaidActive cannot be
 * tossed or left in containers. Twelve listed item ids get an extra tooltip line.
 */
package com.example.noarmor.event;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.example.noarmor.OrthodoxModeTracker;
import com.example.noarmor.effect.ModEffects;
import com.example.noarmor.item.SummonHornItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The tick counters are instance fields, so counting depends on this one registered instance. The
 * horn map is static and shared by all instances.
 */
public class ModEvents {

    /**
     * Both UUIDs are fixed so a modifier added in one call can be found and removed in a later
     * one. updateArmorNegation always removes first, so an add never meets a modifier already
     * stored under the same UUID.
     */
    private static final UUID ARMOR_NEGATION_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    private static final UUID TOUGHNESS_NEGATION_UUID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f12345678901");

    // ── Player attack reduction (Orthodox Mode) ───────────────────────────

    @SubscribeEvent
    public void onPlayerAttack(LivingHurtEvent event) {
        if (!OrthodoxModeTracker.isEnabled(event.getEntity().m_9236_())) return;
        // Only reduces damage when the two source entities are the same Player object. Hits where
        // they differ keep their full amount.
        if (event.getSource().m_7639_() instanceof Player player && event.getSource().m_7640_() == event.getSource().m_7639_()) {
            Item weapon = player.m_21205_().m_41720_();
            // Wands are exempt from the reduction
            if (weapon instanceof IWand) return;
            // For example, a 20-point hit becomes 1.0 and a 7-point hit becomes 0.35.
            event.setAmount(event.getAmount() * 0.05f);
        }
    }

    // ── First login starter items ─────────────────────────────────────────

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;

        // Apply a pending Orthodox Mode choice to this world
        if (OrthodoxModeTracker.hasPending()) {
            // The pending choice goes to the level of the first login that reaches this point. It
            // is then cleared so later logins do not apply it again.
            OrthodoxModeTracker.setEnabled(player.m_9236_(), OrthodoxModeTracker.getPending());
            OrthodoxModeTracker.clear();
        }

        // Only apply Orthodox Mode starter logic if Orthodox Mode is enabled for this world
        if (!OrthodoxModeTracker.isEnabled(player.m_9236_())) return;

        // Look up the dark wand crafting advancement
        if (player instanceof ServerPlayer sp) {
            // If the advancement lookup returns null, this check is skipped and the starter items
            // may still be given.
            Advancement adv = sp.f_8924_.m_129889_().m_136041_(
                    new ResourceLocation("goety", "goety/craft_dark_wand"));
            // If already unlocked, do not give items
            if (adv != null && sp.m_8960_().m_135996_(adv).m_8193_()) return;
        }

        // Already given starter items
        if (player.getPersistentData().m_128471_("noarmor:starter_items_given")) return;

        // The flag is stored before any item is given, so it stays set even when an item id does
        // not resolve.
        player.getPersistentData().m_128379_("noarmor:starter_items_given", true);

        // Give items
        giveItem(player, "goety:totem_of_roots");
        giveItem(player, "goety:dark_wand");
        giveItem(player, "goety:soul_bolt_focus");

        // Give Soul Recovery effect (2000 ticks, level 2)
        player.m_7292_(new MobEffectInstance(
                ModEffects.SOUL_RECOVERY.get(), 2000, 1, false, false, true));

        // Apply armor negation
        updateArmorNegation(player);
    }

    /**
     * A null registry result gives nothing. Otherwise one stack is offered to the inventory, and
     * only when that add returns false is the stack passed to the drop call.
     */
    private void giveItem(Player player, String itemId) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
        if (item != null) {
            ItemStack stack = new ItemStack(item);
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }
    }

    // ── Update armor negation when equipment changes ──────────────────────

    @SubscribeEvent
    public void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getEntity() instanceof Player player) {
            // Negation is only recalculated while the mode is on. Turning it off is handled by the
            // periodic tick check instead.
            if (!OrthodoxModeTracker.isEnabled(player.m_9236_())) return;
            updateArmorNegation(player);
        }
    }

    // ── Clear armor negation periodically while Orthodox Mode is off ──────

    private final Map<UUID, Integer> tickCounters = new HashMap<>();

    /**
     * Each player's ticks are counted on their own, keyed by UUID, so the interval is 100 of that
     * player's ticks however many players are online.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // merge stores 1 for a UUID seen for the first time and adds 1 on each later end-phase
        // tick. The 100th tick yields 100, which passes the modulo check; ticks 101 to 199 do not.
        int tickCounter = tickCounters.merge(event.player.m_20148_(), 1, Integer::sum);
        if (tickCounter % 100 != 0) return; // every 100 ticks of this player

        // While the mode is on nothing happens here, so the modifiers set by updateArmorNegation
        // stay in place.
        if (!OrthodoxModeTracker.isEnabled(event.player.m_9236_())) {
            removeArmorNegation(event.player);
        }
    }

    /**
     * Sums the two armour values of every ArmorItem in the f_35975_ list and adds one negative
     * ADDITION modifier per total, so the armour from those items cancels out. For example, pieces
     * worth 3, 8, 6 and 3 give a single modifier of -20.
     */
    private void updateArmorNegation(Player player) {
        // Removing first keeps modifiers from stacking across calls. It also clears the modifier
        // when the new total is zero, since no add happens in that case.
        removeArmorNegation(player);

        float totalArmor = 0;
        float totalToughness = 0;

        for (ItemStack stack : player.m_150109_().f_35975_) {
            if (stack.m_41720_() instanceof ArmorItem armorItem) {
                totalArmor += armorItem.m_40404_();
                totalToughness += armorItem.m_40405_();
            }
        }

        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        AttributeInstance toughnessAttr = player.m_21051_(Attributes.f_22285_);

        // A zero total adds no modifier, so a player without armour items is left with none.
        if (totalArmor > 0 && armorAttr != null) {
            armorAttr.m_22118_(new AttributeModifier(ARMOR_NEGATION_UUID,
                    "Orthodox armor negation", -totalArmor, AttributeModifier.Operation.ADDITION));
        }
        if (totalToughness > 0 && toughnessAttr != null) {
            toughnessAttr.m_22118_(new AttributeModifier(TOUGHNESS_NEGATION_UUID,
                    "Orthodox toughness negation", -totalToughness, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Safe to call when no modifier exists; removal by UUID is simply a no-op then.
     */
    private void removeArmorNegation(Player player) {
        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        AttributeInstance toughnessAttr = player.m_21051_(Attributes.f_22285_);
        if (armorAttr != null) armorAttr.m_22120_(ARMOR_NEGATION_UUID);
        if (toughnessAttr != null) toughnessAttr.m_22120_(TOUGHNESS_NEGATION_UUID);
    }

    // ── Death recovery: preserve Summon Horns ────────────────────────────
    // Summon Horns are taken out of the death drops.
    // They are held in a static map and returned after respawn (PlayerEvent.Clone).

    private static final Map<String, List<ItemStack>> deathSavedHorns = new HashMap<>();

    @SubscribeEvent
    public void onLivingDrops(LivingDropsEvent event) {
        // Deaths of non-players leave the drop list untouched.
        if (!(event.getEntity() instanceof Player player)) return;
        List<ItemStack> horns = new ArrayList<>();
        Iterator<ItemEntity> it = event.getDrops().iterator();
        while (it.hasNext()) {
            ItemStack stack = it.next().m_32055_();
            if (stack.m_41720_() instanceof SummonHornItem) {
                horns.add(stack.m_41777_());
                // The removal goes through the iterator because removing from the list inside a
                // for-each loop would throw ConcurrentModificationException.
                it.remove();
            }
        }
        if (!horns.isEmpty()) {
            // Entries are keyed by the player's name string. A second death before respawn
            // replaces the earlier list, while a death without horns leaves any existing entry
            // alone.
            deathSavedHorns.put(player.m_7755_().getString(), horns);
        }
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Clones that are not caused by death leave any saved entry in the map.
        if (!event.isWasDeath()) return;
        // remove rather than get, so a saved list is handed back only once.
        List<ItemStack> horns = deathSavedHorns.remove(event.getEntity().m_7755_().getString());
        if (horns != null) {
            for (ItemStack horn : horns) {
                // Each horn goes to the inventory if it fits, otherwise through the drop call.
                if (!event.getEntity().m_150109_().m_36054_(horn)) {
                    event.getEntity().m_36176_(horn, false);
                }
            }
        }
    }

    // ── Dropped Summon Horn entities ──────────────────────────────────────
    // Flags every Summon Horn item entity when it joins the level.

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof ItemEntity itemEntity) {
            if (itemEntity.m_32055_().m_41720_() instanceof SummonHornItem) {
                // Runs for every horn item entity joining a level, whether it comes from a toss, a
                // death or elsewhere.
                itemEntity.m_146915_(true);
            }
        }
    }

    // ── Raid SummonHorn restrictions ──────────────────────────────────────
    // Prevent dropping or storing "RaidActive" SummonHorn items.

    @SubscribeEvent
    public void onItemToss(ItemTossEvent event) {
        ItemStack tossed = event.getEntity().m_32055_();
        if (!(tossed.m_41720_() instanceof SummonHornItem)) return;
        // Horns without the RaidActive tag are tossed normally.
        if (!tossed.m_41784_().m_128471_("RaidActive")) return;
        // Cancelling stops the toss, and the copy made below is what goes back into the inventory.
        event.setCanceled(true);

        Player player = event.getPlayer();
        ItemStack copy = tossed.m_41777_();
        // The random eviction only runs when the plain add fails, i.e. when there is no room for
        // the horn.
        if (!player.m_150109_().m_36054_(copy)) {
            // Pick a random main-inventory slot that does not hold a marked horn, evict it and place
            // the horn; armour and offhand slots are left out, since the horn cannot be added there
            Inventory inv = player.m_150109_();
            List<Integer> evictable = new ArrayList<>();
            for (int i = 0; i < inv.f_35974_.size(); i++) {
                ItemStack s = inv.m_8020_(i);
                boolean isMarkedHorn = s.m_41720_() instanceof SummonHornItem
                        && s.m_41784_().m_128471_("RaidActive");
                // Any slot without a marked horn can be chosen. For example, with marked horns in
                // slots 0 to 2 and other items everywhere else, every slot from 3 upward is a
                // candidate.
                if (s.m_41619_() || !isMarkedHorn) evictable.add(i);
            }
            if (!evictable.isEmpty()) {
                // The random index lies in [0, size), so any candidate slot can be chosen.
                int slot = evictable.get(player.m_217043_().m_188503_(evictable.size()));
                ItemStack evicted = inv.m_8020_(slot).m_41777_();
                inv.m_6836_(slot, ItemStack.f_41583_);
                // The slot was just emptied, so the horn can go there. The evicted stack is then
                // passed to the drop call unless it was empty.
                player.m_150109_().m_36054_(copy);
                if (!evicted.m_41619_()) player.m_36176_(evicted, false);
            }
        }
        // Sync the inventory menu to the client
        player.f_36095_.m_38946_();
    }

    @SubscribeEvent
    public void onContainerClose(PlayerContainerEvent.Close event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        AbstractContainerMenu menu = event.getContainer();
        // Only handle non-inventory container closes
        if (menu instanceof InventoryMenu) return;

        // At most one unmarked horn may stay in the container, while marked horns are always
        // pulled out. For example, slots holding marked, unmarked and unmarked horns give back the
        // marked one and the second unmarked one, leaving the first unmarked horn.
        int unmarkedCount = 0;
        for (Slot slot : menu.f_38839_) {
            // Slots backed by the player's own Inventory are skipped, so only the container's own
            // slots are checked.
            if (slot.f_40218_ instanceof Inventory) continue;
            ItemStack stack = slot.m_7993_();
            if (!(stack.m_41720_() instanceof SummonHornItem)) continue;
            boolean isMarked = stack.m_41784_().m_128471_("RaidActive");
            if (isMarked) {
                // The slot is emptied before the stack is returned, so the same stack is never in
                // both places.
                slot.m_5852_(ItemStack.f_41583_);
                returnHornToPlayer(player, stack);
            } else {
                unmarkedCount++;
                if (unmarkedCount > 1) {
                    slot.m_5852_(ItemStack.f_41583_);
                    returnHornToPlayer(player, stack);
                }
            }
        }
    }

    /**
     * Offers the horn to the inventory first and uses the drop call only if that add returns
     * false.
     */
    private void returnHornToPlayer(Player player, ItemStack horn) {
        if (!player.m_150109_().m_36054_(horn)) {
            player.m_36176_(horn, false);
        }
    }

    // ── Dynamic Curio recipe tooltips ─────────────────────────────────────

    private static final Map<String, String> CURIO_TOOLTIPS = new LinkedHashMap<>();

    static {
        // Keys are full registry id strings in namespace:path form. Values are translation keys,
        // matched by exact string lookup in onItemTooltip.
        CURIO_TOOLTIPS.put("goety:cursed_ingot",        "tooltip.noarmor.curio.cursed_ingot");
        CURIO_TOOLTIPS.put("goety:pale_steel_ingot",    "tooltip.noarmor.curio.pale_steel_ingot");
        CURIO_TOOLTIPS.put("goety:dark_ingot",          "tooltip.noarmor.curio.dark_ingot");
        CURIO_TOOLTIPS.put("goety:soul_emerald",        "tooltip.noarmor.curio.soul_emerald");
        CURIO_TOOLTIPS.put("goety:withered_manuscript", "tooltip.noarmor.curio.withered_manuscript");
        CURIO_TOOLTIPS.put("goety:soul_ruby",           "tooltip.noarmor.curio.soul_ruby");
        CURIO_TOOLTIPS.put("goety:shadow_essence",      "tooltip.noarmor.curio.shadow_essence");
        CURIO_TOOLTIPS.put("goety:void_echo",           "tooltip.noarmor.curio.void_echo");
        CURIO_TOOLTIPS.put("goety:fell_blade",          "tooltip.noarmor.curio.fell_blade");
        CURIO_TOOLTIPS.put("goety:void_shard",          "tooltip.noarmor.curio.void_shard");
        CURIO_TOOLTIPS.put("goety:philosophers_stone",  "tooltip.noarmor.curio.philosophers_stone");
        CURIO_TOOLTIPS.put("goety:heart_of_the_night",  "tooltip.noarmor.curio.heart_of_the_night");
    }

    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        // The registry key's string form has the same namespace:path shape as the map keys, so
        // lookups compare like with like.
        String key = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_()).toString();
        String langKey = CURIO_TOOLTIPS.get(key);
        if (langKey != null) {
            // The translated line is added after the tooltip's existing lines.
            event.getToolTip().add(Component.m_237115_(langKey));
        }
    }
}
