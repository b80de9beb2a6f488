/*
 * Beneficial mob effect with a fixed colour and no behaviour beyond its base class.
 */
package com.example.noarmor.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class DeathHandEffect extends MobEffect {
    public DeathHandEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x1A1A1A);
    }
}
