// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    /** Stand-in helper: a slot for every slot of the container. */
    protected void addAll(Container c) {
        for (int i = 0; i < c.m_6643_(); i++) m_38897_(new Slot(c, i, 0, 0));
    }

    /**
     * Does nothing here; the game sends changed slots to the menu's listeners.
     */
    public void m_38946_() {}
}
