/*
 * Wires the mod into Forge as the constructor runs. Item and effect registries attach to the mod
 * event bus, five handler objects join the game event bus, and the network channel gets its packet
 * types. On a client only, the create-world toggle handler is added too.
 */
package com.example.noarmor;

import com.example.noarmor.client.OrthodoxModeButton;
import com.example.noarmor.effect.ModEffects;
import com.example.noarmor.event.CuriosEventHandler;
import com.example.noarmor.event.ModEvents;
import com.example.noarmor.event.SubstituteDollHandler;
import com.example.noarmor.item.ModItems;
import com.example.noarmor.item.PlayerRaidManager;
import com.example.noarmor.item.ServantModeHandler;
import com.example.noarmor.network.NetworkHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Mod entry point, constructed by Forge. */
@Mod("noarmor")
public class NoArmorMod {
    public NoArmorMod() {
        // The mod bus carries registration events, so the deferred item and effect lists must be
        // attached here for their entries to be created.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        ModEffects.EFFECTS.register(modBus);

        // Instances are registered rather than classes, so the handlers' non-static
        // @SubscribeEvent methods are the ones the bus picks up.
        MinecraftForge.EVENT_BUS.register(new ModEvents());
        MinecraftForge.EVENT_BUS.register(new SubstituteDollHandler());
        MinecraftForge.EVENT_BUS.register(new CuriosEventHandler());
        MinecraftForge.EVENT_BUS.register(new ServantModeHandler());
        MinecraftForge.EVENT_BUS.register(new PlayerRaidManager());

        // Packet ids are given out inside this call, in a fixed order that both sides must share.
        NetworkHandler.register();

        // The create-world toggle exists only on the client.
        if (FMLEnvironment.dist.isClient()) {
            MinecraftForge.EVENT_BUS.register(new OrthodoxModeButton());
        }
    }
}
