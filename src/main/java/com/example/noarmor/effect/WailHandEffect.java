/*
 * Beneficial mob effect with a fixed colour; it overrides nothing from its base class.
 */
package com.example.noarmor.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class WailHandEffect extends MobEffect {
    public WailHandEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x191970);
    }
}
