/*
 * Consumable item that adds one slot to the player's robe_ornament curio group when used, refusing
 * once that group already has two or more slots. Counting and growing run as two separate passes
 * over the curios inventory, and the stack shrinks only after a use that was not refused.
 */
package com.example.noarmor.item;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 大师之饰 — 使用后 robe_ornament 饰品栏加 1 格；已有 2 格及以上时使用失败。
 */
public class OrnamentMasteryItem extends Item {
    public OrnamentMasteryItem() {
        // Stacks hold one item and carry epic rarity.
        super(new Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.noarmor.master_of_ornament.1"));
        tooltip.add(Component.m_237115_("tooltip.noarmor.master_of_ornament.2"));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // When level.f_46443_ is set the use just passes and changes nothing; the counting and
        // growing below run only when it is false.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        // 统计当前 robe_ornament 槽数
        int[] slotCount = { 0 };
        CuriosApi.getCuriosInventory(player).ifPresent(handler -> {
            for (Map.Entry<String, ICurioStacksHandler> curio : handler.getCurios().entrySet()) {
                if ("robe_ornament".equals(curio.getKey())) {
                    slotCount[0] = curio.getValue().getSlots();
                }
            }
        });
        // Fails without consuming the stack; for example a group of 1 slot grows to 2 on this use,
        // and the next use fails.
        if (slotCount[0] >= 2) return InteractionResultHolder.m_19100_(stack);

        // robe_ornament 槽位 +1
        CuriosApi.getCuriosInventory(player).ifPresent(handler -> {
            for (Map.Entry<String, ICurioStacksHandler> curio : handler.getCurios().entrySet()) {
                if ("robe_ornament".equals(curio.getKey())) {
                    curio.getValue().grow(1);
                }
            }
        });
        // The stack shrinks by one only when the ability flag f_35937_ is false.
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19096_(stack);
    }
}
