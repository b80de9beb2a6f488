package com.example.noarmor.item;

import net.minecraft.world.item.Item;

/** Totem of Otherdying; worn in the charm slot, its work is SubstituteDollHandler's. */
public class SubstituteDollItem extends Item {
    /**
     * Tests wear it in the charm slot as noarmor:totem_of_otherdying.
     */
    public SubstituteDollItem() {
        super(new Properties().m_41487_(1));
    }
}
