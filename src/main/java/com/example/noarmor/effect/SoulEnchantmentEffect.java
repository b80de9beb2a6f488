package com.example.noarmor.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Beneficial effect with a pale cyan particle colour.
 */
public class SoulEnchantmentEffect extends MobEffect {
    public SoulEnchantmentEffect() {
        // The colour is 0xRRGGBB, and no tick behaviour is overridden.
        super(MobEffectCategory.BENEFICIAL, 0x7FFFD4);
    }
}
