/*
 * Beneficial mob effect defined solely by its category and a fixed colour.
 */
package com.example.noarmor.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class WildHandEffect extends MobEffect {
    public WildHandEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x228B22);
    }
}
