// Replacement for Goety (not the real class): only what the noarmor mod uses.
package com.Polarice3.Goety.common.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

/** A pedestal; its block entity holds one item behind the item handler capability. */
public class PedestalBlock extends Block implements EntityBlock {
    public static class PedestalBlockEntity extends BlockEntity {
        public final ItemStackHandler itemHandler = new ItemStackHandler(1);

        public PedestalBlockEntity(BlockPos pos, BlockState state) {
            super(pos, state);
        }

        public void setItem(ItemStack stack) { itemHandler.setStackInSlot(0, stack); }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap) {
            return cap == ForgeCapabilities.ITEM_HANDLER ? LazyOptional.of(() -> itemHandler).cast() : super.getCapability(cap);
        }
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PedestalBlockEntity(pos, state);
    }
}
