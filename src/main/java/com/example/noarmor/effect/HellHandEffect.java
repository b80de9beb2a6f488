/*
 * Beneficial mob effect defined only by its category and fixed colour value.
 */
package com.example.noarmor.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class HellHandEffect extends MobEffect {
    public HellHandEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF4500);
    }
}
