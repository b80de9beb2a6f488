// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), then 4 armour slots and the offhand. */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public final Player f_35978_;
    public int f_35977_;

    public Inventory(Player player) {
        f_35978_ = player;
    }

    private List<ItemStack> listOf(int slot) {
        return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_;
    }

    private int indexOf(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }
    @Override public int m_6643_() { return 41; }
    @Override public ItemStack m_8020_(int slot) { return listOf(slot).get(indexOf(slot)); }
    @Override public void m_6836_(int slot, ItemStack stack) { listOf(slot).set(indexOf(slot), stack); }

    /** Merges into matching stacks, then fills an empty main slot; false when it does not all fit. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (ItemStack s : f_35974_) {
            if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) {
                int moved = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                s.m_41769_(moved);
                stack.m_41774_(moved);
                if (stack.m_41619_()) return true;
            }
        }
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                // The whole remainder fills one slot even past its max stack size; the game caps
                // each slot at that size.
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
        }
        return false;
    }
}
