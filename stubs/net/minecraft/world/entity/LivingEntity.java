// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final RandomSource random = RandomSource.m_216327_();
    private float health;
    private boolean dead;
    private InteractionHand usingHand;
    private int useRemaining;
    public int f_20916_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    public AttributeInstance m_21051_(Attribute a) { return attributes.computeIfAbsent(a, AttributeInstance::new); }
    public double m_21133_(Attribute a) { return m_21051_(a).m_22135_(); }
    public float m_21223_() { return health; }
    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    public boolean m_21224_() { return health <= 0; }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
    public RandomSource m_217043_() { return random; }
    public MobType m_6336_() { return MobType.f_21640_; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || m_21224_()) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        f_20916_ = 10;
        // In this stub damage goes straight to health: armour, toughness, resistance and the
        // game's invulnerability window are never applied.
        m_21153_(health - event.getAmount());
        if (m_21224_()) m_6667_(source);
        return true;
    }

    @Override
    public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }

    public void m_6667_(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        Collection<ItemEntity> drops = new ArrayList<>(deathDrops());
        // In this stub the looting level is always 0 and recently-hit is always true, whatever the
        // source, while the game works both out from the attacker.
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, true))) drops.forEach(m_9236_()::m_7967_);
        // In this stub non-players leave the world at once, while the game keeps them for a
        // twenty-tick death animation first.
        if (!(this instanceof net.minecraft.world.entity.player.Player)) m_146870_();
    }

    /** Stand-in helper: what falls when this entity dies. */
    protected List<ItemEntity> deathDrops() { return List.of(); }

    public boolean m_7292_(MobEffectInstance e) {
        MobEffectInstance old = effects.putIfAbsent(e.m_19544_(), e);
        return old == null || old.m_19558_(e);
    }
    public boolean m_21023_(MobEffect e) { return effects.containsKey(e); }
    public MobEffectInstance m_21124_(MobEffect e) { return effects.get(e); }
    public boolean m_21195_(MobEffect e) { return effects.remove(e) != null; }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack s) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, s); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    public void m_6672_(InteractionHand hand) {
        usingHand = hand;
        useRemaining = m_21120_(hand).m_41720_().m_8105_(m_21120_(hand));
    }
    public ItemStack m_21211_() { return usingHand == null ? ItemStack.f_41583_ : m_21120_(usingHand); }
    public void m_5184_() { usingHand = null; }

    public void m_5810_() {
        ItemStack use = m_21211_();
        if (!use.m_41619_()) use.m_41720_().m_5551_(use, m_9236_(), this, useRemaining);
        m_5184_();
    }

    /** Stand-in helper: worn armour adds its defence and toughness, as the item's attribute modifiers do. */
    private void wornArmour(EquipmentSlot slot, ItemStack now) {
        UUID id = UUID.nameUUIDFromBytes(("armor:" + slot).getBytes());
        m_21051_(Attributes.f_22284_).m_22120_(id);
        m_21051_(Attributes.f_22285_).m_22120_(id);
        if (slot.ordinal() < 2 || !(now.m_41720_() instanceof ArmorItem armour)) return;
        m_21051_(Attributes.f_22284_).m_22118_(new AttributeModifier(id, "Armor modifier", armour.m_40404_(), AttributeModifier.Operation.ADDITION));
        m_21051_(Attributes.f_22285_).m_22118_(new AttributeModifier(id, "Armor toughness", armour.m_40405_(), AttributeModifier.Operation.ADDITION));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_20916_ > 0) f_20916_--;
        effects.values().removeIf(e -> !e.m_19552_(this, () -> {}));
        ItemStack use = m_21211_();
        // In this stub a use never finishes on its own and the count runs below zero, whereas the
        // game completes the item's use when it reaches zero.
        if (!use.m_41619_()) use.m_41720_().m_5929_(m_9236_(), this, use, --useRemaining);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot), before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            if (ItemStack.m_41728_(now, before)) continue;
            lastEquipment.put(slot, now.m_41777_());
            wornArmour(slot, now);
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, before, now));
        }
    }
}
