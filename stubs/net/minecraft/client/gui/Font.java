// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/** Text measured with a java.awt font of the game font's height. */
public class Font {
    public final int f_92710_ = 9;
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(awt);

    public int m_92895_(String text) {
        return metrics.stringWidth(text);
    }
}
