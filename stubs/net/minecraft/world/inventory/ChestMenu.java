// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/** A chest's slots followed by the player's inventory slots. */
public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(int containerId, Inventory inventory, Container chest) {
        addAll(chest);
        // Adds all 41 inventory slots, armour and offhand included; the game's chest menu adds
        // only the 36 main ones.
        addAll(inventory);
    }
}
