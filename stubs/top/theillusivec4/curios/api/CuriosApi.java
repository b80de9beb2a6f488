// Replacement for the Curios API (not the real class): only what the noarmor mod uses.
package top.theillusivec4.curios.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.javafmlmod.ModLoader;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Every player gets the slot types that the loaded mods' data/<modid>/curios/entities/*.json give
 * players, each with the size of its data/<modid>/curios/slots/<id>.json (1 when absent).
 */
public class CuriosApi {
    private static Map<String, Integer> playerSlots;
    private static final Map<LivingEntity, ICuriosItemHandler> inventories = new WeakHashMap<>();

    private static class StacksHandler extends ItemStackHandler implements ICurioStacksHandler {
        StacksHandler(int size) { super(size); }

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
        // Non-players always get an empty result here, whereas Curios gives a curios inventory to
        // any entity type its entities files name.
        if (!(entity instanceof Player)) return LazyOptional.empty();
        ICuriosItemHandler inv = inventories.computeIfAbsent(entity, e -> {
            Map<String, ICurioStacksHandler> slots = new LinkedHashMap<>();
            playerSlots().forEach((id, size) -> slots.put(id, new StacksHandler(size)));
            return new Inventory(e, slots);
        });
        return LazyOptional.of(() -> inv);
    }

    private static synchronized Map<String, Integer> playerSlots() {
        // The slot table is read once and cached, whereas Curios rebuilds it when data packs
        // reload.
        if (playerSlots != null) return playerSlots;
        playerSlots = new LinkedHashMap<>();
        for (String mod : ModLoader.mods()) {
            for (JsonObject entities : readAll("data/" + mod + "/curios/entities")) {
                if (!entities.getAsJsonArray("entities").contains(new JsonPrimitive("player"))) continue;
                for (JsonElement slot : entities.getAsJsonArray("slots")) playerSlots.put(slot.getAsString(), 1);
            }
        }
        for (String mod : ModLoader.mods()) {
            for (String id : playerSlots.keySet()) {
                JsonObject slot = ModLoader.readJson("/data/" + mod + "/curios/slots/" + id + ".json");
                // Only the size key is read, and a later mod's size replaces an earlier one; the
                // other slot settings Curios reads, such as order, icon and cosmetic slots, are
                // ignored here.
                if (slot != null && slot.has("size")) playerSlots.put(id, slot.get("size").getAsInt());
            }
        }
        return playerSlots;
    }

    /** The JSON files of a resource folder, by name. */
    private static List<JsonObject> readAll(String folder) {
        URL url = CuriosApi.class.getResource("/" + folder);
        if (url == null) return List.of();
        try (Stream<Path> files = Files.list(Path.of(url.toURI()))) {
            return files.map(f -> f.getFileName().toString()).filter(name -> name.endsWith(".json")).sorted()
                    .map(name -> ModLoader.readJson("/" + folder + "/" + name)).toList();
        } catch (IOException | URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }
}
