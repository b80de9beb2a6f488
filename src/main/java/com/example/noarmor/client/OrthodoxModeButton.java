/*
 * Puts one toggle button on the create-world screen once that screen has built its widgets. Each
 * press flips the pending Orthodox Mode choice in OrthodoxModeTracker and relabels the button from
 * that same stored value.
 */
package com.example.noarmor.client;

import com.example.noarmor.OrthodoxModeTracker;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Adds the Orthodox Mode toggle to the create-world screen; a press flips the pending choice. */
public class OrthodoxModeButton {

    private static Component label() {
        // getPending reads false while no choice is pending, so a fresh screen shows the off key.
        return Component.m_237115_(OrthodoxModeTracker.getPending()
                ? "button.noarmor.orthodox_mode.on" : "button.noarmor.orthodox_mode.off");
    }

    @SubscribeEvent
    public void onScreenInit(ScreenEvent.Init.Post event) {
        // Init.Post fires for every screen, so any screen other than the create-world one returns
        // here untouched.
        if (!(event.getScreen() instanceof CreateWorldScreen)) return;
        event.addListener(Button.m_253074_(label(), button -> {
            OrthodoxModeTracker.setPending(!OrthodoxModeTracker.getPending());
            // The label is read back from the tracker after the flip, so the text always matches
            // the stored choice.
            button.m_93666_(label());
        }).m_252987_(5, 5, 150, 20).m_253136_());
    }
}
