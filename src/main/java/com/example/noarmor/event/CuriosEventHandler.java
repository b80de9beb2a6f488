/*
 * Grants bonuses and effects from materials worn in the robe_ornament curio slot, and only while
 * OrthodoxModeTracker reports the mode as enabled. A static table maps item registry keys to
 * armor, toughness and extra attribute values, which the curio attribute event turns into additive
 * modifiers. The death, hurt, player tick and entity join handlers read the worn materials through
 * getEquippedMaterials and switch on their keys. Depending on the material, they grant souls,
 * heal, or apply effects to the player, to its attacker, or to nearby servants it owns. Effects
 * placed on a servant are turned into effects on its target by processHandAttack when that servant
 * deals damage.
 */
package com.example.noarmor.event;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.utils.SEHelper;
import com.example.noarmor.OrthodoxModeTracker;
import com.example.noarmor.effect.ModEffects;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

/**
 * CurioAttributeModifierEvent: add material bonus attributes
 * LivingDeathEvent/LivingHurtEvent: material behaviors
 */
public class CuriosEventHandler {

    /**
     * Curio slot id used in two places: the attribute handler checks that the event's slot matches
     * it, and getEquippedMaterials searches it, so both must agree for a material to have any
     * effect.
     */
    private static final String SLOT = "robe_ornament";

    // ---- Goety attribute ids ----
    private static final ResourceLocation SPELL_POTENCY = rl("goety", "spell_potency");
    /**
     * These ids are resolved through ForgeRegistries.ATTRIBUTES only when modifiers are built, so
     * an id with no registered attribute is skipped there rather than failing at class load.
     */
    private static final ResourceLocation SPELL_DURATION = rl("goety", "spell_duration");
    private static final ResourceLocation SPELL_RANGE = rl("goety", "spell_range");
    private static final ResourceLocation SPELL_RADIUS = rl("goety", "spell_radius");
    private static final ResourceLocation COOLDOWN_DISCOUNT = rl("goety", "cooldown_discount");
    private static final ResourceLocation SOUL_DISCOUNT = rl("goety", "soul_discount");

    /**
     * Shorthand for building namespace:path ids, shared by the static fields and applyGoetyEffect.
     */
    private static ResourceLocation rl(String ns, String path) {
        return new ResourceLocation(ns, path);
    }

    // ---- Data ----
    private record Material(String itemId, float armor, float toughness, Map<ResourceLocation, Double> extraAttrs) {}

    /**
     * Keyed by full item registry id. The LinkedHashMap keeps registration order, and a second
     * register call with the same id replaces the earlier entry.
     */
    private static final Map<String, Material> MATERIALS = new LinkedHashMap<>();

    /**
     * Name-based UUID, so the same seed always yields the same id. For example, "dark_ingot_armor"
     * hashes "noarmor_robe_dark_ingot_armor" to one fixed UUID on every event, which keeps each
     * material's modifier identity stable across equips and reloads.
     */
    private static UUID uuid(String seed) {
        return UUID.nameUUIDFromBytes(("noarmor_robe_" + seed).getBytes());
    }

    /**
     * The id is stored both as the map key and inside the record, and onCurioAttributeModifier
     * looks entries up by the key.
     */
    private static void register(String id, float armor, float toughness, Map<ResourceLocation, Double> extraAttrs) {
        MATERIALS.put(id, new Material(id, armor, toughness, extraAttrs));
    }

    static {
        // Arguments are armor, toughness and extra attribute values, all applied with ADDITION.
        // For example, dark_ingot adds 6 armor, 3 toughness, 1.0 spell potency and 0.20 cooldown
        // discount. Map.of rejects duplicate keys, so each extra attribute appears once per
        // material.
        register("goety:cursed_ingot", 2f, 2f, Map.of());
        register("goety:pale_steel_ingot", 2.5f, 1.5f, Map.of());
        register("goety:dark_ingot", 6f, 3f, Map.of(SPELL_POTENCY, 1.0, COOLDOWN_DISCOUNT, 0.20));
        register("goety:magic_emerald", 2.5f, 1f, Map.of(SPELL_POTENCY, 1.0));
        register("goety:soul_emerald", 3f, 2f, Map.of(SPELL_POTENCY, 1.0));
        register("goety:withered_manuscript", 1f, 2.5f, Map.of(SPELL_POTENCY, 2.0, SPELL_DURATION, 1.0, SPELL_RANGE, 1.0));
        register("goety:soul_ruby", 4f, 2.5f, Map.of(SPELL_POTENCY, 2.0, SPELL_RANGE, 1.0));
        register("goety:shadow_essence", 1f, 3f, Map.of(COOLDOWN_DISCOUNT, 0.20));
        register("goety:void_echo", 4f, 3.5f, Map.of(COOLDOWN_DISCOUNT, 0.40, SPELL_POTENCY, 2.0, SPELL_RADIUS, 2.0));
        register("goety:jade", 2.5f, 1.5f, Map.of(SPELL_POTENCY, 1.0));
        register("goety:savage_tooth", 2f, 1.5f, Map.of(SPELL_RANGE, 1.0, SPELL_RADIUS, 2.0));
        register("goety:raging_matter", 0.5f, 4.5f, Map.of());
        register("goety:ice_cube", 0.5f, 1f, Map.of(COOLDOWN_DISCOUNT, 0.20));
        register("goety:fell_blade", 2.5f, 2.5f, Map.of(COOLDOWN_DISCOUNT, 0.20, SOUL_DISCOUNT, 0.50));
        register("goety:void_shard", 2.5f, 2.5f, Map.of(COOLDOWN_DISCOUNT, 0.20, SPELL_POTENCY, 1.0, SPELL_RADIUS, 1.0));
        register("goety:philosophers_stone", 8f, 4f, Map.of(SPELL_POTENCY, 2.0, COOLDOWN_DISCOUNT, 0.40));
        register("goety:heart_of_the_night", 3.5f, 2.5f, Map.of(SPELL_POTENCY, 1.0, COOLDOWN_DISCOUNT, 0.20));
    }

    // ====================================================
    // 1. CurioAttributeModifierEvent - attribute bonuses
    // ====================================================

    @SubscribeEvent
    public void onCurioAttributeModifier(CurioAttributeModifierEvent event) {
        // Events for other slots are ignored, so a material item worn in any other curio slot
        // gives no bonus.
        if (!SLOT.equals(event.getSlotContext().identifier())) return;
        LivingEntity entity = event.getSlotContext().entity();
        // No modifiers are added without an entity, or when the mode is off for the value
        // m_9236_() returns.
        if (entity == null) return;
        if (!OrthodoxModeTracker.isEnabled(entity.m_9236_())) return;

        // Items that are not in MATERIALS end the handler here. itemKey can return null, and
        // get(null) on this LinkedHashMap simply gives null.
        String itemKey = itemKey(event.getItemStack());
        Material mat = MATERIALS.get(itemKey);
        if (mat == null) return;

        // The short name seeds every UUID below. Removing the "goety:" prefix keeps seeds like
        // "dark_ingot_armor" apart from each other per material.
        String shortName = itemKey.replace("goety:", "");

        // The armor modifier is always added for a known material. Its UUID seed ends in "_armor"
        // so that it cannot clash with the "_tough" seed or with the attribute-path seeds.
        event.addModifier(Attributes.f_22284_,
                new AttributeModifier(uuid(shortName + "_armor"), "Robe armor", mat.armor,
                        AttributeModifier.Operation.ADDITION));

        // Toughness is added only when positive. A material registered with 0 toughness would get
        // no toughness modifier at all.
        if (mat.toughness > 0) {
            event.addModifier(Attributes.f_22285_,
                    new AttributeModifier(uuid(shortName + "_tough"), "Robe toughness", mat.toughness,
                            AttributeModifier.Operation.ADDITION));
        }

        // Each extra attribute gets its own UUID and name from the attribute id's path returned by
        // m_135815_(). For dark_ingot that yields seeds such as "dark_ingot_spell_potency".
        for (var e : mat.extraAttrs.entrySet()) {
            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(e.getKey());
            // An attribute id that is not registered is silently skipped; the other modifiers from
            // this material are still added.
            if (attr != null) {
                event.addModifier(attr,
                        new AttributeModifier(uuid(shortName + "_" + e.getKey().m_135815_()),
                                "Robe " + e.getKey().m_135815_(),
                                e.getValue(), AttributeModifier.Operation.ADDITION));
            }
        }
    }

    // ====================================================
    // 2. LivingDeathEvent - kill behaviors
    // ====================================================

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // Only kills credited to a Player through the source's m_7639_() count. Kills by servants
        // or other entities give nothing here.
        var killer = event.getSource().m_7639_();
        if (!(killer instanceof Player player)) return;
        if (!OrthodoxModeTracker.isEnabled(player.m_9236_())) return;

        // Each copy of a material in the slot is a separate list entry. Two cursed ingots
        // therefore give 2 souls for one qualifying kill, because the loop runs the switch once
        // per entry.
        List<String> mats = getEquippedMaterials(player);
        if (mats.isEmpty()) return;

        LivingEntity victim = event.getEntity();

        for (String mat : mats) {
            String name = mat.replace("goety:", "");
            switch (name) {
                // One soul is granted only when the victim's m_6336_() equals MobType.f_21641_.
                case "cursed_ingot" -> {
                    if (victim.m_6336_() == MobType.f_21641_) SEHelper.increaseSouls(player, 1);
                }
                case "pale_steel_ingot" -> {
                    // Any Raider victim gives 5 souls.
                    if (victim instanceof Raider) SEHelper.increaseSouls(player, 5);
                }
                // applySoulRecovery subtracts one from the level, so level 2 becomes amplifier 1,
                // lasting 100 ticks.
                case "dark_ingot" -> applySoulRecovery(player, 2, 100);
                case "soul_ruby" -> {
                    applySoulRecovery(player, 2, 60);
                    // A separate 50% roll per soul_ruby entry; when it passes, m_5634_ is called
                    // with 2.
                    if (player.m_217043_().m_188501_() < 0.5f) player.m_5634_(2f);
                }
                case "shadow_essence" -> applySoulRecovery(player, 1, 100);
                case "philosophers_stone" -> applySoulRecovery(player, 3, 100);
            }
        }
    }

    // ====================================================
    // 3. LivingHurtEvent - weapon effects, damage mods
    // ====================================================

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // Player attacking
        if (event.getSource().m_7639_() instanceof Player player
                && event.getSource().m_7640_() == event.getSource().m_7639_()) {
            // Returning here ends the whole handler for this event, so the later sections are not
            // reached either. The check passes only when m_7640_() and m_7639_() of the source are
            // the same object.
            if (!OrthodoxModeTracker.isEnabled(player.m_9236_())) return;
            for (String mat : getEquippedMaterials(player)) {
                // The effect is applied once per withered_manuscript entry, with the same
                // 100-tick, amplifier-0 values each time.
                if ("goety:withered_manuscript".equals(mat)) {
                    event.getEntity().m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 0));
                }
            }
        }

        // Player getting hurt by a living attacker
        if (event.getEntity() instanceof Player hurtPlayer && event.getSource().m_7639_() instanceof LivingEntity attacker) {
            // As in the first section, returning here also skips the later sections of this
            // handler.
            if (!OrthodoxModeTracker.isEnabled(hurtPlayer.m_9236_())) return;
            // One roll is shared by every material on this hit. Two ice_cube entries compare the
            // same number, so together they still give a 10% chance, not two separate ones.
            float roll = hurtPlayer.m_217043_().m_188501_();

            for (String mat : getEquippedMaterials(hurtPlayer)) {
                String name = mat.replace("goety:", "");
                switch (name) {
                    case "ice_cube" -> {
                        // A roll of 0.07, for example, passes and applies 600 ticks of freezing;
                        // 0.1 or higher does nothing.
                        if (roll < 0.1f)
                            attacker.m_7292_(getGoetyEffect("freezing", 600, 0));
                    }
                    // fell_blade, philosophers_stone and heart_of_the_night apply their effects on
                    // every hit by a living attacker, with no roll.
                    case "fell_blade" -> attacker.m_7292_(getGoetyEffect("busted", 160, 0));
                    case "philosophers_stone" -> {
                        attacker.m_7292_(getGoetyEffect("gold_touched", 600, 0));
                        attacker.m_7292_(getGoetyEffect("sapped", 200, 0));
                    }
                    case "heart_of_the_night" -> {
                        attacker.m_7292_(getGoetyEffect("sapped", 600, 0));
                        attacker.m_7292_(getGoetyEffect("sun_allergy", 200, 0));
                        attacker.m_7292_(getGoetyEffect("cursed", 1200, 0));
                    }
                }
            }
        }

        // Void Echo: void servants heal their owner; only player-owned attackers go further
        if (event.getSource().m_7639_() instanceof LivingEntity source) {
            // The source entity itself is checked for an owner. A player hitting something
            // directly normally ends the handler here, because getPlayerOwner needs an IOwned
            // source.
            Player owner = getPlayerOwner(source);
            // This section runs only on the server side, in Orthodox Mode, and only when the
            // attacker is owned by a player. The early return also skips the hand processing below.
            if (owner == null || owner.m_9236_().f_46443_ || !OrthodoxModeTracker.isEnabled(owner.m_9236_())) return;
            List<String> mats = getEquippedMaterials(owner);
            // The heal needs both the owner to wear void_echo and the attacking servant to carry
            // the goety:enderling_servants entity type tag. For example, a 20-damage hit heals the
            // owner by 20 * 0.15 = 3.
            if (mats.contains("goety:void_echo") && isVoidServant(source)) {
                owner.m_5634_(event.getAmount() * 0.15f);
            }
        }

        // Servant dealing damage - apply hand on-hit effects
        if (event.getSource().m_7639_() instanceof LivingEntity attacker && !attacker.m_9236_().f_46443_) {
            // Reached only after the section above passed, so hand effects apply only for
            // player-owned attackers in the enabled mode.
            processHandAttack(attacker, event.getEntity());
        }
    }

    // ====================================================
    // 4. TickEvent.PlayerTickEvent - periodic effects
    // ====================================================

    // Per-player tick counters
    private final Map<UUID, Integer> tickCounters = new HashMap<>();

    // Blastling spawn cooldown (30s = 600 ticks)
    private static final Map<UUID, Long> blastlingCooldowns = new HashMap<>();

    /**
     * Runs once per tick per player (END phase only), and only on the side where f_46443_ is
     * false. A per-player counter drives cadences of 20, 60, 100, 400 and 500 ticks. The counter
     * is an instance field, while blastlingCooldowns is static and shared across handler
     * instances.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        if (!OrthodoxModeTracker.isEnabled(player.m_9236_())) return;

        List<String> mats = getEquippedMaterials(player);
        // With no materials the handler returns before the counter advances, so the counter pauses
        // while nothing is worn and resumes from its last value.
        if (mats.isEmpty()) return;

        // merge starts a new player at 1 and adds 1 after that. At a count of 300 the 20, 60 and
        // 100 blocks all fire on the same tick, because 300 is divisible by each.
        int tickCounter = tickCounters.merge(player.m_20148_(), 1, Integer::sum);

        // === Every second (20 ticks) ===
        if (tickCounter % 20 == 0) {
            // Dark Ingot: heal idle servants
            if (mats.contains("goety:dark_ingot")) {
                // Uses the default 24 range and heals 1 per pass, so an idle damaged servant gains
                // 20 health per minute from this alone.
                healIdleServants(player, 1f);
            }
        }

        // === Every 3 seconds (60 ticks) ===
        if (tickCounter % 60 == 0) {
            if (mats.contains("goety:cursed_ingot")) {
                // cursed_ingot heals idle servants at one third of dark_ingot's rate; wearing both
                // adds an extra heal every 60 ticks.
                healIdleServants(player, 1f);
            }
            // Heart of the Night: heal summons during night
            if (mats.contains("goety:heart_of_the_night") && player.m_9236_().m_46462_()) {
                // Applies only when m_46462_() of the player's level is true. Unlike the idle
                // heal, this also heals servants that have a target.
                healAllServants(player, 2f);
            }
        }

        // === Every 5 seconds (100 ticks) ===
        if (tickCounter % 100 == 0) {
            // Every effect in this block lasts exactly 100 ticks and is reapplied every 100 ticks,
            // so it stays active while the item is worn and runs out soon after removal.
            if (mats.contains("goety:pale_steel_ingot"))
                applyEffect(player, "goety:shielding", 100, 1);
            if (mats.contains("goety:dark_ingot"))
                applyEffect(player, "goety:rallying", 100, 0);
            if (mats.contains("goety:soul_emerald"))
                applyEffect(player, "goety:soul_emerald", 100, 0);
            if (mats.contains("goety:withered_manuscript")) {
                // Servant effects reach only Mobs that are alive, implement IOwned and have this
                // player's UUID as owner id, inside the player's box grown by 24.
                applyEffectToServants(player, 24, "goety:flame_hands", 100, 0);
                applyEffectToServants(player, 24, "minecraft:fire_resistance", 100, 0);
            }
            if (mats.contains("goety:soul_ruby")) {
                // If several materials apply the same effect, such as shielding from
                // pale_steel_ingot, soul_ruby and heart_of_the_night, the calls run in this order
                // within the tick and each one passes its own amplifier to m_7292_.
                applyEffect(player, "goety:shielding", 100, 1);
                applyEffect(player, "goety:rallying", 100, 1);
            }
            if (mats.contains("goety:shadow_essence"))
                applyEffectToServants(player, 24, "goety:venomous_hands", 100, 0);
            if (mats.contains("goety:void_echo")) {
                applyEffectToServants(player, 24, "goety:leeching", 100, 1);
                applyEffectToServants(player, 24, "goety:charged", 100, 0);
                applyEffect(player, "goety:altruistic", 100, 0);
            }
            if (mats.contains("goety:fell_blade")) {
                applyEffectToServants(player, 24, "minecraft:strength", 100, 0);
                applyEffectToServants(player, 24, "minecraft:speed", 100, 0);
            }
            if (mats.contains("goety:void_shard")) {
                applyEffect(player, "goety:radiance", 100, 0);
                // void_shard's altruistic lasts 60 ticks, shorter than the 100-tick interval, so
                // it is absent for part of each cycle.
                applyEffect(player, "goety:altruistic", 60, 0);
            }
            if (mats.contains("goety:heart_of_the_night"))
                applyEffect(player, "goety:shielding", 100, 2);
            if (mats.contains("goety:philosophers_stone")) {
                // All crown and robe checks below are nested here, so none of them apply unless
                // philosophers_stone is worn.
                applyEffect(player, "goety:altruistic", 100, 1);
                applyEffect(player, "goety:rallying", 100, 2);
                applyEffect(player, "goety:soul_armor", 100, 1);
                
                // Crown+Robe fusion buffs (Philosopher's Stone only)
                if (hasCurioInSlot(player, "head", "goety:wind_crown") && hasCurioInSlot(player, "body", "goety:wind_robe"))
                    applyEffectToServants(player, 24, "goety:swirling", 100, 0);
                // Each check needs the named head curio and the named body curio together; either
                // one alone does nothing.
                if (hasCurioInSlot(player, "head", "goety:void_crown") && hasCurioInSlot(player, "body", "goety:void_robe"))
                    applyEffectToServants(player, 24, "goety:deflective", 100, 4);
                if (hasCurioInSlot(player, "head", "goety:grand_turban") && hasCurioInSlot(player, "body", "goety:grand_robe"))
                    applyEffectToServants(player, 24, "goety:leeching", 100, 3);
                // The unholy hat, with or without halo, plus the unholy robe also matches the
                // condition a few lines below, so that pair triggers both this call and the later
                // HELL_HAND and flame_hands calls on the same tick.
                if (hasAnyCurioInSlot(player, "head", "goety:unholy_hat", "goety:unholy_hat_halo") && hasCurioInSlot(player, "body", "goety:unholy_robe"))
                    applyNoarmorEffectToServants(player, 24, ModEffects.DOOM_HAND.get(), 100, 1);
                if (hasCurioInSlot(player, "head", "goety:frost_crown") && hasCurioInSlot(player, "body", "goety:frost_robe_cryo")) {
                    applyNoarmorEffectToServants(player, 24, ModEffects.SNOW_SKIN_HAND.get(), 100, 0);
                    applyEffectToServants(player, 24, "goety:chill_hide", 100, 1);
                }
                if (hasCurioInSlot(player, "head", "goety:abyss_crown") && hasCurioInSlot(player, "body", "goety:abyss_robe"))
                    applyNoarmorEffectToServants(player, 24, ModEffects.WAIL_HAND.get(), 100, 1);
                if (hasCurioInSlot(player, "head", "goety:storm_crown") && hasCurioInSlot(player, "body", "goety:storm_robe")) {
                    applyEffectToServants(player, 24, "goety:swirling", 100, 2);
                    applyEffectToServants(player, 24, "goety:electrified", 100, 0);
                }
                // Either nether robe variant counts for the body slot.
                if (hasCurioInSlot(player, "head", "goety:nether_crown") && hasAnyCurioInSlot(player, "body", "goety:nether_robe", "goety:nether_robe_warped")) {
                    applyNoarmorEffectToServants(player, 24, ModEffects.HELL_HAND.get(), 100, 1);
                    applyEffectToServants(player, 24, "goety:flame_hands", 100, 0);
                }
                if (hasAnyCurioInSlot(player, "head", "goety:unholy_hat", "goety:unholy_hat_halo") && hasCurioInSlot(player, "body", "goety:unholy_robe")) {
                    applyNoarmorEffectToServants(player, 24, ModEffects.HELL_HAND.get(), 100, 1);
                    applyEffectToServants(player, 24, "goety:flame_hands", 100, 0);
                }
                if (hasCurioInSlot(player, "head", "goety:necro_crown") && hasCurioInSlot(player, "body", "goety:necro_cape"))
                    applyNoarmorEffectToServants(player, 24, ModEffects.DEATH_HAND.get(), 100, 0);
                if (hasCurioInSlot(player, "head", "goety:nameless_crown") && hasCurioInSlot(player, "body", "goety:nameless_cape")) {
                    applyNoarmorEffectToServants(player, 24, ModEffects.DEATH_HAND.get(), 100, 1);
                    applyEffect(player, "goety:corpse_eater", 100, 0);
                }
                if (hasCurioInSlot(player, "head", "goety:wild_crown") && hasCurioInSlot(player, "body", "goety:wild_robe")) {
                    applyNoarmorEffectToServants(player, 24, ModEffects.WILD_HAND.get(), 100, 0);
                    applyEffectToServants(player, 24, "goety:venomous_hands", 100, 0);
                }
            }
        }

        // Philosopher's Stone: soul armor on servants (every 20s)
        if (tickCounter % 400 == 0 && mats.contains("goety:philosophers_stone")) {
            // At a count of 2000, both this 400-tick block and the 500-tick block below fire, so a
            // player wearing both items gets two soul_armor calls in one tick.
            applyEffectToServants(player, 24, "goety:soul_armor", 200, 2);
        }

        // Soul Ruby: soul armor on servants
        if (tickCounter % 500 == 0 && mats.contains("goety:soul_ruby")) {
            // The 300-tick duration outlasts part of the 500-tick interval, leaving about 200
            // ticks without this effect each cycle.
            applyEffectToServants(player, 24, "goety:soul_armor", 300, 2);
        }

        // Void Echo: at or below 50% HP spawn blastlings
        if (mats.contains("goety:void_echo")) {
            // Health ratio from m_21223_() over m_21233_(). For example, 9 out of 20 gives 0.45,
            // which is at or below 0.5 and qualifies.
            float pct = player.m_21223_() / player.m_21233_();
            if (pct <= 0.5f) {
                // The cooldown compares m_46467_() values. A player with no entry uses 0, so at
                // time 1000 the gap is 1000, which is at least 600, and blastlings spawn; the next
                // spawn is possible at 1600.
                long now = player.m_9236_().m_46467_();
                long last = blastlingCooldowns.getOrDefault(player.m_20148_(), 0L);
                if (now - last >= 600) {
                    // The timestamp is stored before spawning, so a spawn that fails inside
                    // spawnBlastlings still starts the 600-tick cooldown.
                    blastlingCooldowns.put(player.m_20148_(), now);
                    spawnBlastlings(player);
                }
            }
        }
    }

    // ====================================================
    // 5. EntityJoinLevelEvent - servant auto-effects
    // ====================================================

    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinLevelEvent event) {
        // Nothing happens when m_5776_() of the joining level is true, or for non-living entities.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof LivingEntity entity)) return;
        // Only entities whose IOwned true owner is a Player get these effects, and only by
        // checking what that owner wears at the moment of joining.
        Player owner = getPlayerOwner(entity);
        if (owner == null) return;
        if (!OrthodoxModeTracker.isEnabled(owner.m_9236_())) return;

        List<String> mats = getEquippedMaterials(owner);
        if (mats.isEmpty()) return;

        // Dark Ingot: permanent Health Boost V
        if (mats.contains("goety:dark_ingot")) {
            // Duration -1 with the particle flags off. The effect is applied once at join, and
            // this handler does not remove it if the owner later takes the material off.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19616_, -1, 4, false, false, true));
        }
        // Philosopher's Stone: permanent Strength + Speed
        if (mats.contains("goety:philosophers_stone")) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, -1, 0, false, false, true));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, -1, 0, false, false, true));
        }
        // Heart of the Night: undead servants get constant Strength II + Resistance I
        if (mats.contains("goety:heart_of_the_night") && entity.m_6336_() == MobType.f_21641_) {
            // Applied only when the entity's m_6336_() equals MobType.f_21641_. With
            // philosophers_stone also worn, the same effect is applied twice in a row, first at
            // amplifier 0 and then at amplifier 1.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, -1, 1, false, false, true));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, -1, 0, false, false, true));
        }
    }

    // =========== Helpers ===========

    private static List<String> getEquippedMaterials(Player player) {
        // If the player has no curios inventory the result is an empty list. Items without a
        // registry key are dropped, and duplicates are kept, one entry per filled slot.
        return CuriosApi.getCuriosInventory(player)
                .map(h -> h.findCurios(SLOT))
                .orElse(List.of())
                .stream()
                .map(s -> itemKey(s.stack()))
                .filter(Objects::nonNull)
                .toList();
    }

    /**
     * Returns the item's full registry id as "namespace:path", or null when the registry has no
     * key for it.
     */
    private static String itemKey(ItemStack stack) {
        var k = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return k == null ? null : k.toString();
    }

    /**
     * Null unless the entity implements IOwned and its true owner is a Player, whether that owner
     * is online or not is left to IOwned.
     */
    private static Player getPlayerOwner(Entity entity) {
        if (entity instanceof IOwned o && o.getTrueOwner() instanceof Player p) return p;
        return null;
    }

    /**
     * Checks the entity type returned by m_6095_() against the goety:enderling_servants tag in the
     * registry referred to by Registries.f_256939_.
     */
    private static boolean isVoidServant(LivingEntity entity) {
        return entity.m_6095_().m_204039_(TagKey.m_203882_(
                Registries.f_256939_,
                new ResourceLocation("goety", "enderling_servants")));
    }

    /**
     * Returns null when no goety effect is registered under that name, and callers pass the result
     * straight to m_7292_.
     */
    private static MobEffectInstance getGoetyEffect(String name, int duration, int amp) {
        var effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("goety", name));
        return effect != null ? new MobEffectInstance(effect, duration, amp) : null;
    }

    /**
     * Does nothing outside a ServerLevel or if the goety:blastling_servant type is not registered.
     */
    private static void spawnBlastlings(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        var type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("goety", "blastling_servant"));
        if (type == null) return;
        // Five servants, each placed at a random offset of -2 to below 2 blocks on x and z (random
        // in [0,1), minus 0.5, times 4), with the player's y and a random yaw.
        for (int i = 0; i < 5; i++) {
            double x = player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 4;
            double y = player.m_20186_();
            double z = player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 4;
            Entity e = type.m_20615_(level);
            if (e instanceof LivingEntity servant) {
                servant.m_7678_(x, y, z, player.m_217043_().m_188501_() * 360f, 0);
                // The owner is set before the entity is added to the level, so it already has an
                // owner when EntityJoinLevelEvent fires for it.
                if (servant instanceof IOwned o) o.setTrueOwner(player);
                level.m_7967_(servant);
            }
        }
    }

    private static void applySoulRecovery(Player player, int lvl, int ticks) {
        // The level is 1-based while the amplifier is 0-based, so applySoulRecovery(player, 3,
        // 100) gives amplifier 2 for 100 ticks.
        player.m_7292_(new MobEffectInstance(ModEffects.SOUL_RECOVERY.get(), ticks, lvl - 1, false, false, true));
    }

    private static void applyEffect(Player player, String effectId, int duration, int amplifier) {
        // e.g. "goety:shielding" or "minecraft:regeneration"
        if (effectId.startsWith("goety:")) {
            // substring(6) removes the six-character "goety:" prefix, so "goety:shielding" looks
            // up goety:shielding.
            var effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("goety", effectId.substring(6)));
            if (effect != null) player.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, false, true));
        } else if (effectId.startsWith("minecraft:")) {
            // Ids with any prefix other than "goety:" or "minecraft:" are ignored without error.
            var effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
            if (effect != null) player.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, false, true));
        }
    }

    /**
     * Unlike applyEffect, any id without the "goety:" prefix is parsed whole, so other namespaces
     * work here too. Unknown effects end the call before any servant lookup.
     */
    private static void applyEffectToServants(Player player, double range, String effectId, int duration, int amplifier) {
        MobEffect effect;
        if (effectId.startsWith("goety:")) {
            effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("goety", effectId.substring(6)));
        } else {
            effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
        }
        if (effect == null) return;
        for (Mob mob : getNearbyServants(player, range)) {
            mob.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, false, true));
        }
    }

    /**
     * A servant counts as idle when m_5448_() is null. It is healed only when m_21223_() is below
     * m_21233_(), so full-health servants are skipped.
     */
    private static void healIdleServants(Player player, float amount) {
        for (Mob mob : getNearbyServants(player, 24)) {
            if (mob.m_5448_() == null && mob.m_21223_() < mob.m_21233_()) {
                mob.m_5634_(amount);
            }
        }
    }

    /**
     * Same health check as healIdleServants but with no idle condition, so servants that have a
     * target heal too.
     */
    private static void healAllServants(Player player, float amount) {
        for (Mob mob : getNearbyServants(player, 24)) {
            if (mob.m_21223_() < mob.m_21233_()) {
                mob.m_5634_(amount);
            }
        }
    }

    /**
     * Searches the player's box from m_20191_() grown by range on every side. It matches by owner
     * UUID, so servants whose getOwnerId() is null or belongs to another player are excluded.
     */
    private static List<Mob> getNearbyServants(Player player, double range) {
        UUID ownerId = player.m_20148_();
        return player.m_9236_().m_6443_(Mob.class,
                player.m_20191_().m_82400_(range),
                m -> {
                    if (!m.m_6084_()) return false;
                    if (m instanceof IOwned o) {
                        return o.getOwnerId() != null && o.getOwnerId().equals(ownerId);
                    }
                    return false;
                });
    }

    /**
     * Check if a specific item is equipped in a specific Curios slot.
     */
    private static boolean hasCurioInSlot(Player player, String slotId, String itemId) {
        // Uses resolve() on the curios lookup, and a missing inventory gives false. A match on any
        // slot with that identifier is enough.
        return CuriosApi.getCuriosInventory(player).resolve()
                .map(h -> h.findCurios(slotId).stream()
                        .anyMatch(s -> {
                            var k = itemKey(s.stack());
                            return k != null && k.equals(itemId);
                        }))
                .orElse(false);
    }

    /**
     * Check if any of the given items are equipped in a specific Curios slot.
     */
    private static boolean hasAnyCurioInSlot(Player player, String slotId, String... itemIds) {
        // True if any stack in the slot matches any given id. With no ids passed the inner loop
        // never matches and the result is false.
        return CuriosApi.getCuriosInventory(player).resolve()
                .map(h -> h.findCurios(slotId).stream()
                        .anyMatch(s -> {
                            var k = itemKey(s.stack());
                            if (k == null) return false;
                            for (String id : itemIds) {
                                if (k.equals(id)) return true;
                            }
                            return false;
                        }))
                .orElse(false);
    }

    /**
     * Apply on-hit effects when a player's servant hits a target, scaled by hand level.
     */
    private static void processHandAttack(LivingEntity attacker, LivingEntity target) {
        // Doom Hand: upgrade Doom level using potion amplifiers
        MobEffectInstance doomHand = attacker.m_21124_(ModEffects.DOOM_HAND.get());
        // The hand effects are checked one after another, so a servant carrying several hands
        // applies all of their effects on the same hit.
        if (doomHand != null) {
            // The amplifier is 0-based. A first application uses the same rank, and a repeat hit
            // raises it by one. For example, rank 1 gives amplifier 1 first, then 2.
            int rank = doomHand.m_19564_(); // amplifier of the hand effect
            // The check is against the target's current state, so a repeat hit sets rank + 1
            // with the shorter 160 ticks instead of building up further each time.
            applyOrEnhanceGoetyEffect(target, "doom", 200, rank, 160, rank + 1);
            applyOrEnhanceGoetyEffect(target, "nyctophobia", 200, rank, 160, rank + 1);
        }

        // Snow Skin Hand: apply Snow Skin at the hand's level
        MobEffectInstance snowSkinHand = attacker.m_21124_(ModEffects.SNOW_SKIN_HAND.get());
        if (snowSkinHand != null) {
            // Snow skin is always set to the hand's amplifier for 200 ticks, with no raise on
            // repeat hits.
            applyGoetyEffect(target, "snow_skin", 200, snowSkinHand.m_19564_());
        }

        // Wail Hand: upgrade Wane level using potion amplifiers
        MobEffectInstance wailHand = attacker.m_21124_(ModEffects.WAIL_HAND.get());
        // Same apply-or-raise rule as the doom hand: rank 0 gives wane amplifier 0 for 200 ticks,
        // and a hit on a target already affected gives amplifier 1 for 160 ticks.
        if (wailHand != null) {
            int rank = wailHand.m_19564_();
            applyOrEnhanceGoetyEffect(target, "wane", 200, rank, 160, rank + 1);
            applyOrEnhanceGoetyEffect(target, "sense_loss", 200, rank, 160, rank + 1);
        }

        // Hell Hand: upgrade Burn Hex level using potion amplifiers
        MobEffectInstance hellHand = attacker.m_21124_(ModEffects.HELL_HAND.get());
        // A rank of 1 from the HELL_HAND applied by the tick handler gives amplifier 1 first and 2
        // on later hits.
        if (hellHand != null) {
            int rank = hellHand.m_19564_();
            applyOrEnhanceGoetyEffect(target, "flammable", 200, rank, 160, rank + 1);
            applyOrEnhanceGoetyEffect(target, "burn_hex", 200, rank, 160, rank + 1);
        }

        // Death Hand: apply Sapped, Cursed & Sun Allergy based on level
        MobEffectInstance deathHand = attacker.m_21124_(ModEffects.DEATH_HAND.get());
        // Each of the three effects is checked separately, so a target carrying only cursed gets
        // the raised rank for cursed and the base rank for the other two.
        if (deathHand != null) {
            int rank = deathHand.m_19564_();
            applyOrEnhanceGoetyEffect(target, "sapped", 200, rank, 160, rank + 1);
            applyOrEnhanceGoetyEffect(target, "cursed", 200, rank, 160, rank + 1);
            applyOrEnhanceGoetyEffect(target, "sun_allergy", 200, rank, 160, rank + 1);
        }
        
        // Wild Hand: small chances to apply Busted or Tangled
        MobEffectInstance wildHand = attacker.m_21124_(ModEffects.WILD_HAND.get());
        if (wildHand != null) {
            // Two independent rolls: busted at 10% and tangled at 5%, so both land on the same hit
            // 0.5% of the time. The hand's amplifier is not used.
            if (attacker.m_217043_().m_188501_() < 0.10f) {
                applyGoetyEffect(target, "busted", 60, 0);
            }
            if (attacker.m_217043_().m_188501_() < 0.05f) {
                applyGoetyEffect(target, "tangled", 100, 0);
            }
        }
    }

    /**
     * Effects that are not registered are skipped, so callers need no null checks of their own.
     */
    private static void applyGoetyEffect(LivingEntity target, String effectName, int duration, int amplifier) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(rl("goety", effectName));
        if (effect != null) {
            target.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, false, true));
        }
    }

    /**
     * Apply a goety effect, or enhance (raise amplifier) if the target already has it.
     *
     * @param target      the LivingEntity to apply the effect to
     * @param effectName  the goety effect name (e.g. "doom")
     * @param baseDuration  duration in ticks when applying for the first time
     * @param baseAmp     amplifier when first applied (e.g. hand rank as 0-indexed)
     * @param enhDuration   duration in ticks when already present (or when enhancing)
     * @param enhAmp  amplifier to set when target already has the effect
     */
    private static void applyOrEnhanceGoetyEffect(LivingEntity target, String effectName,
                                                   int baseDuration, int baseAmp,
                                                   int enhDuration, int enhAmp) {
        // The presence test uses m_21023_. The raised amplifier is always computed from the hand
        // rank by the caller, not from the target's current amplifier, so repeated hits settle at
        // rank + 1.
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(rl("goety", effectName));
        if (effect == null) return;
        if (target.m_21023_(effect)) {
            target.m_7292_(new MobEffectInstance(effect, enhDuration, enhAmp, false, false, true));
        } else {
            target.m_7292_(new MobEffectInstance(effect, baseDuration, baseAmp, false, false, true));
        }
    }

    /**
     * Apply a MobEffect reference to all nearby servants.
     */
    private static void applyNoarmorEffectToServants(Player player, double range, MobEffect effect, int duration, int amplifier) {
        // Takes an effect object instead of an id, for effects from ModEffects; a null effect
        // means no servant lookup happens.
        if (effect == null) return;
        for (Mob mob : getNearbyServants(player, range)) {
            mob.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, false, true));
        }
    }
}
