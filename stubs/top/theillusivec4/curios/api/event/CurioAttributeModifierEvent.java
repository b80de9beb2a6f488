// Replacement for the Curios API (not the real class): only what the noarmor mod uses.
package top.theillusivec4.curios.api.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;
import top.theillusivec4.curios.api.SlotContext;

/** Asks for the attribute modifiers an equipped curio gives; handlers add them. */
public class CurioAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final SlotContext slotContext;
    private final UUID uuid;
    /**
     * Unlike Curios, whose event holds modifiers in a Guava Multimap, this stub keeps lists in a
     * map.
     */
    private final Map<Attribute, List<AttributeModifier>> modifiers = new LinkedHashMap<>();

    public CurioAttributeModifierEvent(ItemStack stack, SlotContext slotContext, UUID uuid) {
        this.stack = stack;
        this.slotContext = slotContext;
        this.uuid = uuid;
    }

    public ItemStack getItemStack() { return stack; }
    public SlotContext getSlotContext() { return slotContext; }
    public UUID getUuid() { return uuid; }
    public Map<Attribute, List<AttributeModifier>> getModifiers() { return modifiers; }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.computeIfAbsent(attribute, a -> new ArrayList<>()).add(modifier);
    }
}
