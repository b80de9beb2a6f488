// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A one-line text field: focus on click, typed characters appended, backspace, max length, responder, hint. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String m_94155_() { return value; }
    public void m_94199_(int max) { maxLength = max; }
    public void m_94151_(Consumer<String> r) { responder = r; }
    public void m_257771_(Component h) { hint = h; }
    /**
     * Empty here; the real tick advances the cursor blink.
     */
    public void m_94120_() {}

    public void m_94144_(String v) {
        value = v.length() > maxLength ? v.substring(0, maxLength) : v;
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        m_93692_(m_93680_(mx, my));
        return m_93696_();
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        // Appends only at the end; the real box inserts at the cursor and replaces a selection.
        if (!m_93696_() || Character.isISOControl(c) || value.length() >= maxLength) return false;
        m_94144_(value + c);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only backspace (GLFW key 259) is handled; cursor, delete and clipboard keys are ignored.
        if (!m_93696_() || keyCode != 259) return false;
        if (!value.isEmpty()) m_94144_(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        g.m_280509_(x, y, x + width, y + height, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        if (value.isEmpty() && hint != null) g.m_280430_(font, hint, x + 4, y + 3, 0x707070);
        else g.m_280488_(font, value, x + 4, y + 3, 0xE0E0E0);
    }
}
