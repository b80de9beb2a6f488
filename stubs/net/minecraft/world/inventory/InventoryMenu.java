// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        // Slots follow inventory order here; the game's menu puts crafting slots first, then
        // armour, main slots and offhand.
        addAll(inventory);
    }
}
