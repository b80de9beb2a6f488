/*
 * Rare, single-stack item whose only behaviour is opening ServantCompassScreen on use and adding
 * two translated tooltip lines.
 */
package com.example.noarmor.item;

import com.example.noarmor.client.ServantCompassScreen;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** 仆从罗盘 — 仅右键打开屏幕，无施法。 */
public class ServantCompassItem extends Item {
    public ServantCompassItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE).m_41486_());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The screen opens only when level.f_46443_ is set; both branches return a pass with the
        // held stack unchanged, so nothing is consumed.
        if (level.f_46443_) {
            ServantCompassScreen.open();
        }
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.noarmor.servant_compass.1"));
        tooltip.add(Component.m_237115_("tooltip.noarmor.servant_compass.2"));
    }
}
