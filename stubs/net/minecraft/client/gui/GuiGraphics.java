// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

/** Draws onto a BufferedImage with java.awt, so a screen can be saved as a PNG. */
public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
    }

    public BufferedImage image() { return image; }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        if (text == null) return x;
        g.setFont(font.awt);
        g.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        // Draws no drop shadow, while the real drawString draws one by default.
        g.drawString(text, x, y + font.f_92710_ - 1);
        return x + font.m_92895_(text);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) { return m_280488_(font, text.getString(), x, y, color); }
    public void m_280137_(Font font, String text, int x, int y, int color) { m_280488_(font, text, x - font.m_92895_(text) / 2, y, color); }
    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280137_(font, text.getString(), x, y, color); }
    /**
     * Sets a single clip area, where the real game intersects nested scissor areas and disabling
     * restores the outer one.
     */
    public void m_280588_(int x1, int y1, int x2, int y2) { g.setClip(x1, y1, x2 - x1, y2 - y1); }
    public void m_280618_() { g.setClip(null); }
}
