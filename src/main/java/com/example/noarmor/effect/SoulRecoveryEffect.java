/*
 * Beneficial effect that adds souls to a player through Goety's SEHelper on a fixed tick rhythm.
 */
package com.example.noarmor.effect;

import com.Polarice3.Goety.utils.SEHelper;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Beneficial effect that gives a player amplifier + 1 souls once every 20 ticks.
 */
public class SoulRecoveryEffect extends MobEffect {
    public SoulRecoveryEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4FC3F7);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // The duration counts down each tick, so this passes only on multiples of 20; for example,
        // with 100 ticks left it fires at 100, 80, 60 and so on.
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity instanceof Player player) {
            SEHelper.increaseSouls(player, amplifier + 1);
        }
    }
}
