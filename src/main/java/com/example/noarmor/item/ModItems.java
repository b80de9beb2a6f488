/*
 * Registers the mod's items under the noarmor namespace through one DeferredRegister, each field
 * holding a lazy RegistryObject handle; the items come into being only once ITEMS is attached to a
 * mod event bus, as DeferredRegister requires.
 */
package com.example.noarmor.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "noarmor");

    public static final RegistryObject<Item> TOTEM_OF_OTHERDYING = ITEMS.register("totem_of_otherdying",
            SubstituteDollItem::new);

    public static final RegistryObject<Item> ALLSUMMON_HORN = ITEMS.register("allsummon_horn",
            SummonHornItem::new);

    public static final RegistryObject<Item> MASTER_OF_ORNAMENT = ITEMS.register("master_of_ornament",
            OrnamentMasteryItem::new);

    public static final RegistryObject<Item> ENCHANTMENT_SPREADER = ITEMS.register("enchantment_spreader",
            EnchantmentSpreaderItem::new);

    // 命令法杖 — 给目标挂 GLOWING + 设置主人 servant 攻击目标。
    // 红/蓝队各一把，用 CommandSpell 持续施法。
    public static final RegistryObject<Item> RED_COMMAND_FOCUS  = ITEMS.register("red_command_focus",  () -> new CommandFocusItem(1));
    /**
     * The numbers 1 and 2 become the CommandSpell team, which selects the spell type and the
     * servant mode matched when commanding.
     */
    public static final RegistryObject<Item> BLUE_COMMAND_FOCUS = ITEMS.register("blue_command_focus", () -> new CommandFocusItem(2));

    // 仆从罗盘 — 右键打开界面，无施法
    public static final RegistryObject<Item> SERVANT_COMPASS   = ITEMS.register("servant_compass", ServantCompassItem::new);
}
