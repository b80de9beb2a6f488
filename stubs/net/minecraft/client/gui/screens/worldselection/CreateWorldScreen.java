// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The create-world screen; the stand-in has none of its own widgets. */
public class CreateWorldScreen extends Screen {
    public CreateWorldScreen() {
        super(Component.m_237115_("selectWorld.create"));
    }
}
