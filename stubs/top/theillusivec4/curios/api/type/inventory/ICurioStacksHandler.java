// Replacement for the Curios API (not the real class): only what the noarmor mod uses.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraftforge.items.IItemHandlerModifiable;

public interface ICurioStacksHandler {
    IItemHandlerModifiable getStacks();
    int getSlots();
    void grow(int amount);
}
