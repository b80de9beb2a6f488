/*
 * Plain item with default properties and no behaviour of its own.
 */
package com.example.noarmor.item;

import net.minecraft.world.item.Item;

public class EnchantmentSpreaderItem extends Item {
    public EnchantmentSpreaderItem() {
        super(new Properties());
    }
}
