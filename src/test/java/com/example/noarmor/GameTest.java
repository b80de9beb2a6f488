/*
 * Gives each test a fresh server and level, plus helpers to log players in, place owned servants,
 * mirror a server player on the client, advance the server by ticks, look up items and effects by
 * id, and fill a curio slot. The static block runs once, before any instance exists. That means
 * the mod registrations the item, effect and servant lookups rely on are in place before the
 * instance fields build the server. Subclass fields are initialised after these, so a subclass
 * field may already call login() against this server.
 */
package com.example.noarmor;

import com.Polarice3.Goety.Goety;
import com.Polarice3.Goety.common.entities.ally.Summoned;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.javafmlmod.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.CuriosApi;

/** Loads the Goety replacement and the mod once, as the game does; each test builds its own world. */
abstract class GameTest {
    static {
        ModLoader.load(Goety.class, Curios.class, NoArmorMod.class);
    }

    /**
     * JUnit builds a new test instance for each test method by default, so every test gets its own
     * server. The level is read from that server once, right after it is built.
     */
    protected final MinecraftServer server = new MinecraftServer();
    protected final ServerLevel level = server.m_129783_();

    protected ServerPlayer login(String name) {
        // A random UUID keeps players distinct even when a name is reused within a test or across
        // logins.
        ServerPlayer player = new ServerPlayer(server, level, UUID.randomUUID(), name);
        server.login(player);
        return player;
    }

    /** Logs a player into a world that has Orthodox Mode on (switched on after the login). */
    protected ServerPlayer orthodoxPlayer() {
        // Each call makes a new player, since the name includes a fresh UUID. Whatever the mod
        // does during login runs while the level still has the mode as it was before this call.
        ServerPlayer player = login("P" + UUID.randomUUID());
        OrthodoxModeTracker.setEnabled(level, true);
        return player;
    }

    protected Summoned servant(EntityType<Summoned> type, Player owner, double x) {
        Summoned servant = type.m_20615_(level);
        // The given x is the first coordinate and the other two are zero. The position and owner
        // are set before the servant is added to the level, so anything reacting to it joining
        // sees both.
        servant.m_6034_(x, 0, 0);
        servant.setTrueOwner(owner);
        level.m_7967_(servant);
        return servant;
    }

    protected Summoned servant(Player owner, double x) {
        // Uses the zombie servant type; tests pass a null owner to get an unowned one.
        return servant(Goety.ZOMBIE_SERVANT.get(), owner, x);
    }

    /** The client's view of the world, with the local player standing where the server player is. */
    protected LocalPlayer client(ServerPlayer player) {
        // The client level wraps the same server level. Installing it and the new local player on
        // the global client instance lets client-side code that reads that instance find them.
        ClientLevel clientLevel = new ClientLevel(level);
        LocalPlayer local = new LocalPlayer(clientLevel, player.m_20148_(), "local");
        local.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        Minecraft.m_91087_().f_91073_ = clientLevel;
        Minecraft.m_91087_().f_91074_ = local;
        return local;
    }

    protected void tick(int ticks) {
        // Each pass hands the server a supplier that always answers true; a count of zero or less
        // does nothing.
        for (int i = 0; i < ticks; i++) server.m_5705_(() -> true);
    }

    protected static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    protected static ItemStack stack(String id) {
        return new ItemStack(item(id));
    }

    protected static MobEffect effect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id));
    }

    protected static void wear(Player player, String slot, String itemId) {
        // Only index 0 of the named slot is replaced, overwriting what was there. orElseThrow
        // fails the test if the player has no curio inventory.
        CuriosApi.getCuriosInventory(player).resolve().orElseThrow()
                .getCurios().get(slot).getStacks().setStackInSlot(0, stack(itemId));
    }

    protected static List<String> text(List<Component> lines) {
        // Turns components into plain strings so a whole tooltip can be compared with equals.
        return lines.stream().map(Component::getString).toList();
    }
}
