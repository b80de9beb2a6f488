/*
 * Beneficial mob effect with its own fixed colour; all behaviour comes from the base class.
 */
package com.example.noarmor.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class DoomHandEffect extends MobEffect {
    public DoomHandEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x3D0066);
    }
}
