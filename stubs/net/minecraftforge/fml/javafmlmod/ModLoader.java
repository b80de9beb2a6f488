// Stand-in for Forge 47 (not the real class): only what the noarmor mod uses.
package net.minecraftforge.fml.javafmlmod;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

/** Stand-in loader (plain name): constructs the given @Mod classes in order with a bus each, reads their lang files, then fires the registry event. */
public class ModLoader {
    private static final List<String> loaded = new ArrayList<>();

    public static synchronized void load(Class<?>... modClasses) {
        List<IEventBus> buses = new ArrayList<>();
        for (Class<?> type : modClasses) {
            String id = type.getAnnotation(Mod.class).value();
            if (loaded.contains(id)) continue;
            loaded.add(id);
            readLang(id);
            IEventBus bus = IEventBus.create();
            FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(bus);
            try {
                type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            } finally {
                FMLJavaModLoadingContext.current = null;
            }
            buses.add(bus);
        }
        // One RegisterEvent goes to each bus here, while Forge posts one for each registry.
        for (IEventBus bus : buses) bus.post(new RegisterEvent());
    }

    /** Stand-in helper: the ids of the loaded mods, in load order. */
    public static List<String> mods() {
        return List.copyOf(loaded);
    }

    private static void readLang(String modId) {
        JsonObject lang = readJson("/assets/" + modId + "/lang/en_us.json");
        if (lang != null) lang.entrySet().forEach(e -> Language.TRANSLATIONS.put(e.getKey(), e.getValue().getAsString()));
    }

    /** Stand-in helper: the JSON object of a mod resource, null when there is none. */
    public static JsonObject readJson(String path) {
        InputStream in = ModLoader.class.getResourceAsStream(path);
        if (in == null) return null;
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
