// Replacement for the Curios API (not the real class): only what the noarmor mod uses.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** Every player gets the slot types robe_ornament, charm, head and body, one slot each. */
public class CuriosApi {
    private static final String[] PLAYER_SLOTS = {"robe_ornament", "charm", "head", "body"};
    private static final Map<LivingEntity, ICuriosItemHandler> inventories = new WeakHashMap<>();

    private static class StacksHandler extends ItemStackHandler implements ICurioStacksHandler {
        StacksHandler() { super(1); }

        @Override public IItemHandlerModifiable getStacks() { return this; }
        @Override public void grow(int amount) { for (int i = 0; i < amount; i++) stacks.add(net.minecraft.world.item.ItemStack.f_41583_); }
    }

    private record Inventory(LivingEntity entity, Map<String, ICurioStacksHandler> getCurios) implements ICuriosItemHandler {
        @Override
        public List<SlotResult> findCurios(String id) {
            List<SlotResult> found = new ArrayList<>();
            ICurioStacksHandler handler = getCurios.get(id);
            for (int i = 0; handler != null && i < handler.getSlots(); i++) {
                var stack = handler.getStacks().getStackInSlot(i);
                if (!stack.m_41619_()) found.add(new SlotResult(new SlotContext(id, entity, i, false, true), stack));
            }
            return found;
        }
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return LazyOptional.empty();
        ICuriosItemHandler inv = inventories.computeIfAbsent(entity, e -> {
            Map<String, ICurioStacksHandler> slots = new LinkedHashMap<>();
            for (String id : PLAYER_SLOTS) slots.put(id, new StacksHandler());
            return new Inventory(e, slots);
        });
        return LazyOptional.of(() -> inv);
    }
}
