// Stand-in for Forge 47 (not the real class): only what the noarmor mod uses.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ForgeRegistries {
    /**
     * Unlike Forge's, these registries hold only the vanilla entries registered below, not every
     * vanilla item, block, effect, attribute and entity type.
     */
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>();
    public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<>();
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new IForgeRegistry<>();
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new IForgeRegistry<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>();

    // The vanilla entries the mod and the host use, under minecraft:.
    static {
        ITEMS.register(new ResourceLocation("air"), Items.f_41852_);
        ITEMS.register(new ResourceLocation("ender_pearl"), Items.f_42584_);
        BLOCKS.register(new ResourceLocation("air"), Blocks.f_50016_);
        MOB_EFFECTS.register(new ResourceLocation("speed"), MobEffects.f_19596_);
        MOB_EFFECTS.register(new ResourceLocation("strength"), MobEffects.f_19600_);
        MOB_EFFECTS.register(new ResourceLocation("regeneration"), MobEffects.f_19605_);
        MOB_EFFECTS.register(new ResourceLocation("resistance"), MobEffects.f_19606_);
        MOB_EFFECTS.register(new ResourceLocation("fire_resistance"), MobEffects.f_19607_);
        MOB_EFFECTS.register(new ResourceLocation("wither"), MobEffects.f_19615_);
        MOB_EFFECTS.register(new ResourceLocation("health_boost"), MobEffects.f_19616_);
        MOB_EFFECTS.register(new ResourceLocation("glowing"), MobEffects.f_19619_);
        ATTRIBUTES.register(new ResourceLocation("generic.max_health"), Attributes.f_22276_);
        ATTRIBUTES.register(new ResourceLocation("generic.armor"), Attributes.f_22284_);
        ATTRIBUTES.register(new ResourceLocation("generic.armor_toughness"), Attributes.f_22285_);
        ENTITY_TYPES.register(new ResourceLocation("item"), EntityType.f_20461_);
        ENTITY_TYPES.register(new ResourceLocation("player"), EntityType.f_20532_);
        ENTITY_TYPES.register(new ResourceLocation("pillager"), EntityType.f_20513_);
    }
}
