// Replacement for Goety (not the real class): only what the noarmor mod uses.
package com.Polarice3.Goety.common.items.magic;

import com.Polarice3.Goety.common.magic.EverChargeSpell;

import net.minecraft.world.item.Item;

public class MagicFocus extends Item {
    private final EverChargeSpell spell;

    public MagicFocus(EverChargeSpell spell) {
        super(new Properties().m_41487_(1));
        this.spell = spell;
    }

    public EverChargeSpell getSpell() { return spell; }
}
