// Replacement for Goety (not the real class): only what the noarmor mod uses.
package com.Polarice3.Goety.common.items.magic;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.magic.SpellStat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/** A wand holding a focus: using it starts the focus' spell, which runs each tick until released or its conditions fail. */
public class DarkWand extends Item implements IWand {
    private static final int USE_TICKS = 72000;

    public DarkWand() {
        super(new Properties().m_41487_(1));
    }

    public static void setFocus(ItemStack wand, ItemStack focus) {
        wand.m_41784_().m_128359_("Focus", ForgeRegistries.ITEMS.getKey(focus.m_41720_()).toString());
    }

    public static ItemStack getFocus(ItemStack wand) {
        CompoundTag tag = wand.m_41783_();
        Item focus = tag == null ? null : ForgeRegistries.ITEMS.getValue(new ResourceLocation(tag.m_128461_("Focus")));
        return focus instanceof MagicFocus ? new ItemStack(focus) : ItemStack.f_41583_;
    }

    private static SpellStat stats(ItemStack wand) {
        return ((MagicFocus) getFocus(wand).m_41720_()).getSpell().defaultStats();
    }

    @Override
    public int m_8105_(ItemStack stack) { return USE_TICKS; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack wand = player.m_21120_(hand);
        if (getFocus(wand).m_41619_()) return InteractionResultHolder.m_19100_(wand);
        player.m_6672_(hand);
        if (level instanceof ServerLevel server) {
            ((MagicFocus) getFocus(wand).m_41720_()).getSpell().startSpell(server, player, wand, stats(wand));
        }
        return InteractionResultHolder.m_19096_(wand);
    }

    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack wand, int remaining) {
        if (!(level instanceof ServerLevel server)) return;
        var spell = ((MagicFocus) getFocus(wand).m_41720_()).getSpell();
        SpellStat stat = stats(wand);
        if (spell.conditionsMet(server, user, stat)) spell.SpellResult(server, user, wand, stat);
        else user.m_5810_();
    }

    @Override
    public void m_5551_(ItemStack wand, Level level, LivingEntity user, int remaining) {
        if (level instanceof ServerLevel server) {
            ((MagicFocus) getFocus(wand).m_41720_()).getSpell()
                    .stopSpell(server, user, wand, getFocus(wand), USE_TICKS - remaining, stats(wand));
        }
    }
}
