/*
 * Adds two Forge handlers that use Goety content. A right-click on goety:dark_altar with
 * goety:totem_of_roots is cancelled, with a message, while Orthodox Mode is off and item handlers
 * near the altar hold exactly the Totem of Otherdying ingredients. When a hit would kill a player
 * who has a SubstituteDollItem in a charm curio slot and at least 100 souls, the handler spends
 * the souls and cancels the hit. It then swaps the player with their lowest-health owned servant
 * within 20 blocks, kills that servant and applies a short effect.
 */
package com.example.noarmor.event;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.utils.SEHelper;
import com.example.noarmor.OrthodoxModeTracker;
import com.example.noarmor.item.SubstituteDollItem;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class SubstituteDollHandler {

    // ── Dark Altar / Totem of Otherdying recipe check ─────────────────────

    @SubscribeEvent
    public void onDarkAltarInteract(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_5776_()) return;
        // Check if the block being clicked is a dark_altar and item is totem_of_roots
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
        // A held item with no registry key is ignored, as is any item other than totem_of_roots.
        if (id == null || !"goety:totem_of_roots".equals(id.toString())) return;
        ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(
                event.getLevel().m_8055_(event.getPos()).m_60734_());
        if (blockId == null || !"goety:dark_altar".equals(blockId.toString())) return;

        // Orthodox Mode allows full recipe
        if (OrthodoxModeTracker.isEnabled(event.getLevel())) return;

        // In Normal Mode — cancel and inform player
        if (isTotemOfOtherdyingRecipe(event.getLevel(), event.getPos())) {
            // Only the matching ingredient layout is blocked; any other altar click goes through.
            event.setCanceled(true);
            event.getEntity().m_5661_(
                    Component.m_237115_("message.noarmor.orthodox_only"), true);
        }
    }

    /**
     * Scans every block entity in the box spanning ±7, ±3 and ±7 around the altar that exposes an
     * item handler. Pearls, grave dust and mystic cores are counted by stack size, while any other
     * non-empty slot adds 1. For example, one slot holding 2 grave dust counts as 2, but a slot
     * holding 64 cobblestone adds just 1 to otherItems, which still fails the check.
     */
    private boolean isTotemOfOtherdyingRecipe(Level level, BlockPos altarPos) {
        // Count items in nearby item-handling block entities (7 blocks horizontally, 3 vertically)
        int enderPearls = 0, graveDust = 0, mysticCore = 0, otherItems = 0;
        for (BlockPos pos : BlockPos.m_121940_(
                altarPos.m_7918_(-7, -3, -7), altarPos.m_7918_(7, 3, 7))) {
            BlockEntity be = level.m_7702_(pos);
            if (be == null) continue;
            Optional<IItemHandler> opt = be.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve();
            if (opt.isPresent()) {
                IItemHandler handler = opt.get();
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStackInSlot(i);
                    if (stack.m_41619_()) continue;
                    ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                    // An item with no registry key becomes the empty string, which matches no
                    // ingredient and so counts as another item.
                    String keyStr = key != null ? key.toString() : "";
                    if ("minecraft:ender_pearl".equals(keyStr))  enderPearls += stack.m_41613_();
                    else if ("goety:grave_dust".equals(keyStr))   graveDust   += stack.m_41613_();
                    else if ("goety:mystic_core".equals(keyStr))  mysticCore  += stack.m_41613_();
                    else otherItems++;
                }
            }
        }
        // Exact recipe items with no extras
        return enderPearls == 1 && graveDust == 2 && mysticCore == 1 && otherItems == 0;
    }

    // ── Lethal damage → trigger Substitute Doll ──────────────────────────

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        if (player.m_21223_() - event.getAmount() > 0) return; // not lethal

        // Find Substitute Doll in Curios
        Optional<ICuriosItemHandler> curiosOpt = CuriosApi.getCuriosInventory(player).resolve();
        // A player without a curios inventory cannot hold the doll.
        if (curiosOpt.isEmpty()) return;

        // Only curios found under the "charm" identifier are checked.
        boolean hasDoll = curiosOpt.get().findCurios("charm").stream()
                .anyMatch(s -> s.stack().m_41720_() instanceof SubstituteDollItem);
        if (!hasDoll) return;

        // Must have 100 souls
        if (SEHelper.getSoulAmountInt(player) < 100) return;

        // Pick the owned servant with the lowest health within 20 blocks
        UUID playerOwnerId = player.m_20148_();
        // The player's bounding box is grown by 20 in every direction.
        AABB searchBox = player.m_20191_().m_82400_(20.0);
        LivingEntity chosen = null;
        double minHealth = Double.MAX_VALUE;
        for (Entity e : player.m_9236_().m_45976_(
                Entity.class, searchBox)) {
            if (!(e instanceof LivingEntity le)) continue;
            if (e == player) continue;
            if (!(e instanceof IOwned ownedEntity)) continue;
            var ownerUuid = ownedEntity.getOwnerId();
            // Entities with no owner, or owned by someone else, are skipped. Because the
            // comparison is strict, a tie keeps the first servant found.
            if (ownerUuid == null || !ownerUuid.equals(playerOwnerId)) continue;
            if (le.m_21223_() < minHealth) {
                minHealth = le.m_21223_();
                chosen = le;
            }
        }
        // Souls are only spent after a servant has been found, so a failed search costs nothing.
        if (chosen == null) return; // No qualifying servant found

        // Consume souls and cancel the hit
        SEHelper.decreaseSouls(player, 100);
        event.setCanceled(true);
        // The amount is set to zero as well as the event being cancelled.
        event.setAmount(0f);

        // Swap positions
        Vec3 playerPos = player.m_20182_();
        Vec3 servantPos = chosen.m_20182_();
        // Both positions are read before either move, so the servant lands on the player's
        // original spot.
        player.m_6021_(servantPos.f_82479_, servantPos.f_82480_, servantPos.f_82481_);
        chosen.m_6021_(playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_);
        chosen.f_19802_ = 0;

        // Remove the servant
        boolean killed = chosen.m_6469_(player.m_269291_().m_287172_(), Float.MAX_VALUE);
        if (!killed || chosen.m_6084_()) {
            chosen.m_6074_();
        }

        // Short effect on the player after the swap
        player.m_7292_(new MobEffectInstance(
                MobEffects.f_19605_, 40, 1, false, false, true));
        // The message is sent after the swap and effect, only on the path where the doll fired.
        player.m_5661_(Component.m_237115_("message.noarmor.doll_triggered"), true);
    }
}
