// Replacement for Curios (not the real class): the mod's part that gives worn curios their attribute modifiers.
package top.theillusivec4.curios;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

@Mod("curios")
public class Curios {
    /** The stack each wearer's slot held at the last tick, keyed "slot id#index". */
    private final Map<Player, Map<String, ItemStack>> previous = new WeakHashMap<>();

    public Curios() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    /** Each tick of a wearer, a slot whose stack changed loses the old stack's modifiers and gets the new one's. */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Unlike Curios, this posts no CurioChangeEvent and takes modifiers only from
        // CurioAttributeModifierEvent, not from the item's ICurio, so a mod must supply them
        // through that event.
        if (event.phase != TickEvent.Phase.START) return;
        Player player = event.player;
        Map<String, ItemStack> worn = previous.computeIfAbsent(player, p -> new HashMap<>());
        CuriosApi.getCuriosInventory(player).ifPresent(inv -> inv.getCurios().forEach((id, handler) -> {
            for (int i = 0; i < handler.getSlots(); i++) {
                String key = id + "#" + i;
                ItemStack now = handler.getStacks().getStackInSlot(i), before = worn.getOrDefault(key, ItemStack.f_41583_);
                if (ItemStack.m_41728_(now, before)) continue;
                worn.put(key, now.m_41777_());
                SlotContext slot = new SlotContext(id, player, i, false, true);
                modifiers(before, slot).forEach((attribute, list) -> list.forEach(m -> player.m_21051_(attribute).m_22120_(m.m_22209_())));
                modifiers(now, slot).forEach((attribute, list) -> list.forEach(m -> {
                    AttributeInstance instance = player.m_21051_(attribute);
                    instance.m_22120_(m.m_22209_());
                    instance.m_22118_(m);
                }));
            }
        }));
    }

    private static Map<Attribute, List<AttributeModifier>> modifiers(ItemStack stack, SlotContext slot) {
        if (stack.m_41619_()) return Map.of();
        UUID uuid = UUID.nameUUIDFromBytes((slot.identifier() + slot.index()).getBytes());
        CurioAttributeModifierEvent event = new CurioAttributeModifierEvent(stack, slot, uuid);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }
}
