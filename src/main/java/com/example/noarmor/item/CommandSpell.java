/*
 * Continuous spell behind the command focus. On start it picks a living target the caster is
 * aiming at within range and stores it per caster in victims. Each SpellResult call then gives
 * that target a 60-tick effect and points every same-team servant near a player caster at it; if
 * the stored target is missing or fails m_6084_, SpellResult searches again instead. conditionsMet
 * ends the cast when the caster's f_20916_ is positive or the target is beyond range. startSpell
 * and stopSpell both clear the caster's entry, so a new cast never reuses an old target.
 */
package com.example.noarmor.item;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.EverChargeSpell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * 命令施法 — 持续魔法。右键对准实体后按住瞄准目标。
 * 队伍 1=红 / 2=蓝 — 决定哪边的仆从会去攻击目标。
 */
public class CommandSpell extends EverChargeSpell {
    /**
     * Both spell types are created once when the class loads; getSpellType picks between them, so
     * any team value other than 1 reports the blue type.
     */
    public static final SpellType RED_COMMAND  = SpellType.create("red_command", "noarmor");
    public static final SpellType BLUE_COMMAND = SpellType.create("blue_command", "noarmor");

    /**
     * Team number passed to ServantModeHandler.getNearbyServants as the servant mode to match;
     * ModItems passes 1 and 2.
     */
    private final int team;
    /**
     * The spell instance is shared by every focus of its colour, so each caster's victim is kept
     * under the caster's UUID.
     */
    private final Map<UUID, LivingEntity> victims = new HashMap<>();

    public CommandSpell(int team) {
        super();
        this.team = team;
    }

    @Override
    public SpellType getSpellType() {
        return team == 1 ? RED_COMMAND : BLUE_COMMAND;
    }

    @Override
    public SpellStat defaultStats() {
        // Range 32 is both the aiming distance used by findVictim and the leash distance checked
        // in conditionsMet.
        return super.defaultStats().setRange(32);
    }

    @Override public int defaultSoulCost()    { return 2; }
    @Override public int defaultCastUp()      { return 0; }
    @Override public SoundEvent CastingSound() { return SoundEvents.f_11862_; }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return new ArrayList<>();
    }

    @Override
    public boolean conditionsMet(ServerLevel worldIn, LivingEntity caster, SpellStat spellStat) {
        // 施法者受伤时中断
        if (caster.f_20916_ > 0) return false;
        LivingEntity victim = victims.get(caster.m_20148_());
        if (victim != null) {
            int range = spellStat.getRange();
            // A victim farther than range by m_20270_ is forgotten and the cast fails; a null
            // victim, as after a miss, keeps the cast going so SpellResult can retry.
            if (victim.m_20270_(caster) > range) {
                victims.remove(caster.m_20148_());
                return false;
            }
        }
        return true;
    }

    @Override
    public void startSpell(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        super.startSpell(worldIn, caster, staff, spellStat);
        // Cleared after super.startSpell so that a failed search below leaves no target from an
        // earlier cast.
        victims.remove(caster.m_20148_());
        findVictim(worldIn, caster, spellStat);
    }

    public void findVictim(ServerLevel worldIn, LivingEntity caster, SpellStat spellStat) {
        int range = spellStat.getRange();
        Entity target = MobUtil.getSingleTarget(worldIn, caster, range, 3.0D,
                EntitySelector.f_20406_);
        // Only a LivingEntity result is stored; a null or non-living hit leaves the caster without
        // a victim.
        if (target instanceof LivingEntity le) {
            victims.put(caster.m_20148_(), le);
        }
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        LivingEntity victim = victims.get(caster.m_20148_());
        if (victim != null && victim.m_6084_()) {
            // Lasts 60 ticks and is renewed on each call while the target holds, with both boolean
            // flags false.
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 60, 0, false, false));
            // 主人附近的同队仆从全部设置攻击目标
            if (caster instanceof ServerPlayer player) {
                // Non-player casters skip this branch and only apply the effect.
                List<Mob> servants = ServantModeHandler.getNearbyServants(player, team);
                for (Mob servant : servants) {
                    servant.m_6710_(victim);
                }
            }
        } else {
            // Retargeting happens here rather than in conditionsMet, so a dead or lost target is
            // replaced by whatever the caster aims at on a later call.
            findVictim(worldIn, caster, spellStat);
        }
    }

    @Override
    public void stopSpell(ServerLevel worldIn, LivingEntity caster, ItemStack staff, ItemStack focus, int castTime, SpellStat spellStat) {
        // Removed before delegating so the map keeps no reference to the target once the cast
        // ends.
        victims.remove(caster.m_20148_());
        super.stopSpell(worldIn, caster, staff, focus, castTime, spellStat);
    }
}
