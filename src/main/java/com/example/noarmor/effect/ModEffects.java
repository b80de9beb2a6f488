/*
 * Gathers all eight of the mod's mob effects in one deferred register under the noarmor namespace.
 * Each field is a handle created by registering an id with a constructor reference. A handle only
 * resolves once Forge has processed this register, so its effect cannot be read earlier.
 */
package com.example.noarmor.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry of the mod's mob effects.
 */
public class ModEffects {

    /**
     * The namespace given here prefixes every id below, for example noarmor:doom_hand. Renaming an
     * id changes the key saved effects are looked up by.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "noarmor");

    // ── Soul effects ──

    public static final RegistryObject<MobEffect> SOUL_RECOVERY =
            EFFECTS.register("soul_recovery", SoulRecoveryEffect::new);

    public static final RegistryObject<MobEffect> SOUL_ENCHANTMENT =
            EFFECTS.register("soul_enchantment", SoulEnchantmentEffect::new);

    // ── Hand effects ──

    public static final RegistryObject<MobEffect> DOOM_HAND =
            EFFECTS.register("doom_hand", DoomHandEffect::new);

    public static final RegistryObject<MobEffect> SNOW_SKIN_HAND =
            EFFECTS.register("snow_skin_hand", SnowSkinHandEffect::new);

    public static final RegistryObject<MobEffect> WAIL_HAND =
            EFFECTS.register("wail_hand", WailHandEffect::new);

    public static final RegistryObject<MobEffect> HELL_HAND =
            EFFECTS.register("hell_hand", HellHandEffect::new);

    public static final RegistryObject<MobEffect> DEATH_HAND =
            EFFECTS.register("death_hand", DeathHandEffect::new);

    public static final RegistryObject<MobEffect> WILD_HAND =
            EFFECTS.register("wild_hand", WildHandEffect::new);
}
