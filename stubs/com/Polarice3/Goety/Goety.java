// Replacement for Goety (not the real class): only what the noarmor mod uses.
package com.Polarice3.Goety;

import com.Polarice3.Goety.common.blocks.PedestalBlock;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.items.magic.DarkWand;

import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Registers what the noarmor mod looks up under goety: by id. */
@Mod("goety")
public class Goety {
    public static final String MOD_ID = "goety";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, MOD_ID);
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, MOD_ID);
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);

    private static final String[] PLAIN_ITEMS = {
        "totem_of_roots", "soul_bolt_focus", "grave_dust", "mystic_core",
        "cursed_ingot", "pale_steel_ingot", "dark_ingot", "magic_emerald", "soul_emerald", "withered_manuscript",
        "soul_ruby", "shadow_essence", "void_echo", "jade", "savage_tooth", "raging_matter", "ice_cube", "fell_blade",
        "void_shard", "philosophers_stone", "heart_of_the_night",
        "wind_crown", "wind_robe", "void_crown", "void_robe", "grand_turban", "grand_robe", "unholy_hat",
        "unholy_hat_halo", "unholy_robe", "frost_crown", "frost_robe_cryo", "abyss_crown", "abyss_robe", "storm_crown",
        "storm_robe", "nether_crown", "nether_robe", "nether_robe_warped", "necro_crown", "necro_cape",
        "nameless_crown", "nameless_cape", "wild_crown", "wild_robe"
    };
    private static final String[] HARMFUL_EFFECTS = {
        "freezing", "busted", "gold_touched", "sapped", "sun_allergy", "cursed", "doom", "nyctophobia", "wane",
        "sense_loss", "flammable", "burn_hex", "tangled"
    };
    private static final String[] BENEFICIAL_EFFECTS = {
        "snow_skin", "shielding", "rallying", "soul_emerald", "flame_hands", "venomous_hands", "leeching", "charged",
        "altruistic", "radiance", "soul_armor", "swirling", "deflective", "chill_hide", "electrified", "corpse_eater"
    };
    private static final String[] ATTRIBUTE_IDS = {
        "spell_potency", "spell_duration", "spell_range", "spell_radius", "cooldown_discount", "soul_discount"
    };

    public static final TagKey<EntityType<?>> ENDERLING_SERVANTS =
            TagKey.m_203882_(Registries.f_256939_, new ResourceLocation(MOD_ID, "enderling_servants"));
    public static final RegistryObject<EntityType<Summoned>> BLASTLING_SERVANT = ENTITY_TYPES.register("blastling_servant",
            () -> new EntityType<>((t, l) -> new Summoned(t, l, MobType.f_21640_), 0.6f, 0.9f, Set.of(ENDERLING_SERVANTS)));
    public static final RegistryObject<EntityType<Summoned>> ZOMBIE_SERVANT = ENTITY_TYPES.register("zombie_servant",
            () -> new EntityType<>((t, l) -> new Summoned(t, l, MobType.f_21641_), 0.6f, 1.95f, Set.of()));

    static {
        for (String id : PLAIN_ITEMS) ITEMS.register(id, () -> new Item(new Item.Properties()));
        ITEMS.register("dark_wand", DarkWand::new);
        for (String id : HARMFUL_EFFECTS) EFFECTS.register(id, () -> new MobEffect(MobEffectCategory.HARMFUL, 0x553355) {});
        for (String id : BENEFICIAL_EFFECTS) EFFECTS.register(id, () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x55AA77) {});
        for (String id : ATTRIBUTE_IDS) ATTRIBUTES.register(id, () -> new RangedAttribute("attribute.name.goety." + id, 0, 0, 1024));
        BLOCKS.register("dark_altar", Block::new);
        BLOCKS.register("pedestal", PedestalBlock::new);
    }

    public Goety() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus);
        EFFECTS.register(bus);
        ATTRIBUTES.register(bus);
        ENTITY_TYPES.register(bus);
        BLOCKS.register(bus);
        ResourceLocation wandAdvancement = new ResourceLocation(MOD_ID, "goety/craft_dark_wand");
        ServerAdvancementManager.LOADED.put(wandAdvancement, new Advancement(wandAdvancement));
    }
}
