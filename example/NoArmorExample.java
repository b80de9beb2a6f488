import com.Polarice3.Goety.Goety;
import com.Polarice3.Goety.utils.SEHelper;
import com.example.noarmor.NoArmorMod;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.javafmlmod.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.Curios;

/**
 * The start: loads the Goety and Curios replacements and the mod on the stand-in host, turns
 * Orthodox Mode on in the create-world screen, logs a player into the new world and shows what
 * the player got.
 */
public class NoArmorExample {
    public static void main(String[] args) {
        // Set before any class loads, so AWT never looks for a display.
        System.setProperty("java.awt.headless", "true");
        // The mod's items and handlers use Goety and Curios classes, so all three load together.
        ModLoader.load(Goety.class, Curios.class, NoArmorMod.class);

        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91152_(new CreateWorldScreen());
        // The point (10, 10) must stay inside the toggle's box, placed at (5, 5) with size 150 by
        // 20 in OrthodoxModeButton.
        minecraft.f_91080_.m_6375_(10, 10, 0); // the Orthodox Mode toggle
        // Closing the screen leaves the choice pending until the login below applies it.
        minecraft.m_91152_(null);

        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), UUID.randomUUID(), "Steve");
        server.login(player);
        for (int tick = 0; tick < 100; tick++) server.m_5705_(() -> true);

        System.out.println("Inventory:");
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) System.out.println("  " + stack);
        }
        System.out.println("Effects:");
        player.m_21220_().forEach(e -> System.out.println("  " + ForgeRegistries.MOB_EFFECTS.getKey(e.m_19544_())
                + " level " + (e.m_19564_() + 1) + ", " + e.m_19557_() + " ticks left"));
        System.out.println("Souls: " + SEHelper.getSoulAmountInt(player));
        System.out.println("Chat:");
        player.chat.forEach(line -> System.out.println("  " + line.getString()));
    }
}
