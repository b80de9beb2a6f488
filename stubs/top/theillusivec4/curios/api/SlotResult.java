// Replacement for the Curios API (not the real class): only what the noarmor mod uses.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

public record SlotResult(SlotContext slotContext, ItemStack stack) {}
