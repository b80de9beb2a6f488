// Replacement for Goety (not the real class): only what the noarmor mod uses.
package com.Polarice3.Goety.common.entities.ally;

import com.Polarice3.Goety.api.entities.ally.IServant;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** An owned servant; it saves its owner and its wandering, staying and guarding flags. */
public class Summoned extends PathfinderMob implements IServant {
    private final MobType mobType;
    private UUID ownerId;
    private boolean wandering, staying, guarding;

    public Summoned(EntityType<? extends Summoned> type, Level level, MobType mobType) {
        super(type, level);
        this.mobType = mobType;
    }

    @Override public MobType m_6336_() { return mobType; }
    @Override public UUID getOwnerId() { return ownerId; }
    @Override public LivingEntity getTrueOwner() { return ownerId == null ? null : m_9236_().m_46003_(ownerId); }
    @Override public void setTrueOwner(LivingEntity owner) { ownerId = owner == null ? null : owner.m_20148_(); }
    @Override public boolean isWandering() { return wandering; }
    @Override public void setWandering(boolean w) { wandering = w; }
    @Override public boolean isStaying() { return staying; }
    @Override public void setStaying(boolean s) { staying = s; }
    @Override public boolean isGuardingArea() { return guarding; }
    @Override public void setGuardingArea(boolean g) { guarding = g; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        tag.m_128379_("Wandering", wandering);
        tag.m_128379_("Staying", staying);
        tag.m_128379_("Guarding", guarding);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        ownerId = tag.m_128342_("Owner");
        wandering = tag.m_128471_("Wandering");
        staying = tag.m_128471_("Staying");
        guarding = tag.m_128471_("Guarding");
    }
}
