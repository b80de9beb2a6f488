package com.example.noarmor.item;

import com.Polarice3.Goety.common.items.magic.MagicFocus;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * 命令法杖 — 红队 (team=1) / 蓝队 (team=2)。
 * 右键对准实体施放 EverChargeSpell，给目标挂 GLOWING + 设置同队仆从 AI 攻击目标。
 */
public class CommandFocusItem extends MagicFocus {
    /**
     * The team number is passed straight to the spell; 1 gives the red spell type and any other
     * value gives blue.
     */
    public CommandFocusItem(int team) {
        super(new CommandSpell(team));
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }

    @Override
    public Rarity m_41460_(ItemStack stack) { return Rarity.UNCOMMON; }
}
