/*
 * Beneficial mob effect carrying only a category and a fixed colour value.
 */
package com.example.noarmor.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class SnowSkinHandEffect extends MobEffect {
    public SnowSkinHandEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x87CEEB);
    }
}
