// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int x, y, width, height;
    private Component message;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component m_6035_() { return message; }
    public void m_93666_(Component m) { message = m; }
    @Override public boolean m_93696_() { return focused; }
    @Override public void m_93692_(boolean f) { focused = f; }

    protected boolean m_93680_(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public void m_5716_(double mx, double my) {}

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // No active or visible check and no click sound here, unlike the real widget.
        if (button != 0 || !m_93680_(mx, my)) return false;
        m_5716_(mx, my);
        return true;
    }
}
