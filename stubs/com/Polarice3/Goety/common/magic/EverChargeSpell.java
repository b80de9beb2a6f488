// Replacement for Goety (not the real class): only what the noarmor mod uses.
package com.Polarice3.Goety.common.magic;

import com.Polarice3.Goety.api.magic.SpellType;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/** A spell cast every tick while the wand is held in use; the wand drives it. */
public abstract class EverChargeSpell {
    public abstract SpellType getSpellType();
    public SpellStat defaultStats() { return new SpellStat(); }
    public abstract int defaultSoulCost();
    public abstract int defaultCastUp();
    public abstract SoundEvent CastingSound();
    public abstract List<Enchantment> acceptedEnchantments();
    public boolean conditionsMet(ServerLevel level, LivingEntity caster, SpellStat stat) { return true; }
    public void startSpell(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat) {}
    public abstract void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat);
    public void stopSpell(ServerLevel level, LivingEntity caster, ItemStack staff, ItemStack focus, int castTime, SpellStat stat) {}
}
