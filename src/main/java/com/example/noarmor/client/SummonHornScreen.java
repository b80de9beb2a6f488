/*
 * Client screen that lists the servants stored on a horn item stack for one of seven layers and
 * lets the player act on them. Entries are read from the stack into a local list. Rendering draws
 * that list and the click handler indexes it, and both use the same scroll offset and 15 px row
 * height. Tab clicks switch layer and rebuild the list. Right-click cycles a servant's mode on the
 * stack and tells the server. A double-click on one row within 500 ms asks the server to release
 * that servant and drops it from the list.
 */
package com.example.noarmor.client;

import com.example.noarmor.item.SummonHornItem;
import com.example.noarmor.network.NetworkHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Summon Horn contents GUI.
 * Displays the stored servants of the selected layer, with tab buttons to switch layers.
 * Double-click to release, right-click to cycle mode.
 */
public class SummonHornScreen extends Screen {

    /**
     * Sizes are in pixels relative to the panel's top-left corner. The list band is 168 px tall,
     * so it holds 11 rows of 15 px with 3 px spare.
     */
    private static final int BG_WIDTH = 200;
    private static final int BG_HEIGHT = 240;
    private static final int LIST_TOP = 56;
    private static final int LIST_BOTTOM = 224;
    private static final int ENTRY_HEIGHT = 15;

    /**
     * Screen position of the panel, set in the setup override; every hit box in rendering and
     * click handling is offset from it.
     */
    private int leftPos, topPos;
    private final ItemStack horn;

    /**
     * Ranges over 0 to 6 to match the seven tabs, and also indexes CAPACITIES, so it must stay
     * within that array.
     */
    private int selectedLayer;

    private final List<ServantEntry> entries = new ArrayList<>();
    private int scrollOffset;
    private int maxVisible;

    /**
     * Snapshot of one servant that keeps its own layer, so packets target the layer it was read
     * from; nbtKey names it in the horn data and to the server.
     */
    private record ServantEntry(int layer, String nbtKey, String displayName, int mode) {}

    public SummonHornScreen(ItemStack horn) {
        super(Component.m_237115_("screen.noarmor.summon_horn"));
        this.horn = horn;
        this.selectedLayer = SummonHornItem.getCurrentLayer(horn);
        rebuildEntries();
    }

    public static void open(ItemStack horn) {
        Minecraft.m_91087_().m_91152_(new SummonHornScreen(horn));
    }

    /**
     * Rereads every key of the selected layer, with its name and mode, and returns to the top,
     * since an old offset could point past a shorter list.
     */
    private void rebuildEntries() {
        entries.clear();
        scrollOffset = 0;

        List<String> keys = SummonHornItem.getServantKeys(horn, selectedLayer);
        for (String nbtKey : keys) {
            String name = SummonHornItem.getServantDisplayName(horn, selectedLayer, nbtKey);
            int mode = SummonHornItem.getServantMode(horn, selectedLayer, nbtKey);
            entries.add(new ServantEntry(selectedLayer, nbtKey, name, mode));
        }
    }

    /**
     * Only modes 1 and 2 get their own colour and label; any other value, 0 included, falls back
     * to the default.
     */
    private static int getModeColor(int mode) {
        return switch (mode) {
            case 1 -> 0xFF5555;
            case 2 -> 0x55AAFF;
            default -> 0xFFFFFF;
        };
    }

    private static int getModeHoverColor(int mode) {
        return switch (mode) {
            case 1 -> 0xFF8888;
            case 2 -> 0x88BBFF;
            default -> 0xFFFF88;
        };
    }

    private static String getModeLabel(int mode) {
        return switch (mode) {
            case 1 -> "红队";
            case 2 -> "蓝队";
            default -> "自由模式";
        };
    }

    private static int nextMode(int mode) {
        return mode == 2 ? 0 : mode + 1;
    }

    /**
     * Centres the panel, e.g. a 427 px wide screen gives leftPos (427 - 200) / 2 = 113, and fixes
     * maxVisible at 168 / 15 = 11 rows.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.leftPos = (this.f_96543_ - BG_WIDTH) / 2;
        this.topPos = (this.f_96544_ - BG_HEIGHT) / 2;
        this.maxVisible = (LIST_BOTTOM - LIST_TOP) / ENTRY_HEIGHT;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280509_(leftPos, topPos, leftPos + BG_WIDTH, topPos + BG_HEIGHT, 0xCC000000);

        graphics.m_280653_(this.f_96547_, this.f_96539_, leftPos + BG_WIDTH / 2, topPos + 6, 0xFFFFFF);

        // Tabs are 25 px wide on a 27 px pitch starting 5 px in, so the seventh ends at x 192 of
        // 200. The click handler repeats this geometry and must change with it.
        for (int i = 0; i < 7; i++) {
            int tabX = leftPos + 5 + i * 27;
            int tabY = topPos + 20;
            int col = (i == selectedLayer) ? 0xFFDD88 : 0x888888;
            graphics.m_280509_(tabX, tabY, tabX + 25, tabY + 14,
                (i == selectedLayer ? 0xAA444444 : 0xAA222222));
            // The green corner dot marks layers holding at least one servant; the horn is read for
            // all seven layers on every frame.
            if (!SummonHornItem.getServantKeys(horn, i).isEmpty()) {
                graphics.m_280509_(tabX + 1, tabY + 1, tabX + 4, tabY + 4, 0xFF55FF55);
            }
            graphics.m_280137_(this.f_96547_, "L" + (i + 1), tabX + 12, tabY + 3, col);
        }

        // The stored count comes from the local list, so it drops as soon as a release removes a
        // row.
        int capacity = SummonHornItem.CAPACITIES[selectedLayer];
        int stored = entries.size();
        graphics.m_280430_(this.f_96547_,
            Component.m_237110_("screen.noarmor.horn_capacity", stored, capacity),
            leftPos + 8, topPos + 40, 0xAAAAAA);

        int startIdx = scrollOffset;
        int endIdx = Math.min(entries.size(), startIdx + maxVisible);

        graphics.m_280588_(leftPos + 8, topPos + LIST_TOP, leftPos + BG_WIDTH - 8, topPos + LIST_BOTTOM);

        int y = topPos + LIST_TOP;
        ServantEntry hoveredEntry = null;

        // The hover test uses the same half-open 15 px band that the click handler's division
        // selects, so the highlighted row is the one a click hits.
        for (int i = startIdx; i < endIdx; i++) {
            ServantEntry entry = entries.get(i);
            boolean hovered = mouseX >= leftPos + 8 && mouseX <= leftPos + BG_WIDTH - 8
                && mouseY >= y && mouseY < y + ENTRY_HEIGHT;

            if (hovered) {
                graphics.m_280509_(leftPos + 8, y, leftPos + BG_WIDTH - 8, y + ENTRY_HEIGHT, 0x55FFFFFF);
                hoveredEntry = entry;
            }

            int nameColor = hovered ? getModeHoverColor(entry.mode) : getModeColor(entry.mode);
            graphics.m_280430_(this.f_96547_, Component.m_237113_(entry.displayName), leftPos + 12, y + 2, nameColor);

            y += ENTRY_HEIGHT;
        }
        graphics.m_280618_();

        if (entries.isEmpty()) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.noarmor.horn_empty"),
                leftPos + BG_WIDTH / 2, topPos + 100, 0x888888);
        }

        if (hoveredEntry != null) {
            graphics.m_280653_(this.f_96547_,
                Component.m_237113_("◄ 左键双击释放  |  右键切换模式 ►"),
                leftPos + BG_WIDTH / 2, topPos + BG_HEIGHT - 14, 0x888888);
            graphics.m_280653_(this.f_96547_,
                Component.m_237113_(getModeLabel(hoveredEntry.mode)),
                leftPos + BG_WIDTH / 2, topPos + BG_HEIGHT - 26, getModeColor(hoveredEntry.mode));
        }

        // Example: 22 entries give a thumb of max(10, 168 * 11 / 22) = 84 px, which moves (168 -
        // 84) * offset / 11 px and reaches the bottom at offset 11.
        if (entries.size() > maxVisible) {
            int scrollBarX = leftPos + BG_WIDTH - 6;
            int scrollBarH = LIST_BOTTOM - LIST_TOP;
            int thumbH = Math.max(10, scrollBarH * maxVisible / entries.size());
            int thumbY = topPos + LIST_TOP + (scrollBarH - thumbH) * scrollOffset / Math.max(1, (entries.size() - maxVisible));
            graphics.m_280509_(scrollBarX, topPos + LIST_TOP, scrollBarX + 4, topPos + LIST_BOTTOM, 0x44FFFFFF);
            graphics.m_280509_(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFAAAAAA);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Moves one row per event, up for a positive delta, clamped to the scrollable range; it
     * reports the event handled even when nothing moves.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (entries.size() > maxVisible) {
            scrollOffset += (delta > 0 ? -1 : 1);
            scrollOffset = Math.max(0, Math.min(scrollOffset, entries.size() - maxVisible));
        }
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Tab click switches layer
        if (button == 0) {
            for (int i = 0; i < 7; i++) {
                int tabX = leftPos + 5 + i * 27;
                int tabY = topPos + 20;
                if (mouseX >= tabX && mouseX <= tabX + 25 && mouseY >= tabY && mouseY <= tabY + 14) {
                    selectedLayer = i;
                    rebuildEntries();
                    return true;
                }
            }
        }

        if (mouseX >= leftPos + 8 && mouseX <= leftPos + BG_WIDTH - 8
            && mouseY >= topPos + LIST_TOP && mouseY <= topPos + LIST_BOTTOM) {

            // Only drawn rows can be clicked; the strip below the last one selects nothing.
            int relY = (int) (mouseY - (topPos + LIST_TOP));
            // Example: at scrollOffset 3, a click 40 px below the list top gives row 2 and index
            // 5. A click on the bottom edge gives row 11, which the next check rejects.
            int clickedIdx = scrollOffset + (relY / ENTRY_HEIGHT);

            if (clickedIdx >= 0 && clickedIdx < Math.min(entries.size(), scrollOffset + maxVisible)) {
                ServantEntry entry = entries.get(clickedIdx);

                // The new mode is written to the local stack before the list is rebuilt from it,
                // and the rebuild also scrolls back to the top.
                if (button == 1) {
                    int newMode = nextMode(entry.mode);
                    SummonHornItem.setServantMode(horn, entry.layer, entry.nbtKey, newMode);
                    NetworkHandler.CHANNEL.sendToServer(
                        new NetworkHandler.ChangeServantModePacket(entry.layer, entry.nbtKey, newMode));
                    rebuildEntries();
                    return true;
                }

                if (button == 0) {
                    long now = System.currentTimeMillis();
                    // Check raid lock
                    if (horn.m_41784_().m_128471_("RaidActive")) return true;
                    // A release needs two left-clicks on the same key under 500 ms apart; a
                    // lastClickTime of 0 means no first click is pending.
                    if (lastClickTime > 0 && (now - lastClickTime) < 500 && lastClickNbtKey != null
                        && lastClickNbtKey.equals(entry.nbtKey)) {
                        NetworkHandler.CHANNEL.sendToServer(
                            new NetworkHandler.ReleaseServantPacket(entry.layer, entry.nbtKey));
                        // Only the local list loses the row; the stack is not edited here.
                        entries.remove(clickedIdx);
                        // Keep the offset within the scrollable range after removal
                        if (scrollOffset > entries.size() - maxVisible && scrollOffset > 0) {
                            scrollOffset = Math.max(0, entries.size() - maxVisible);
                        }
                        // Clearing the state stops a third quick click from counting as another
                        // double-click.
                        lastClickTime = 0;
                        lastClickNbtKey = null;
                        return true;
                    }

                    // A slow click, or a click on another row, becomes the new first click.
                    lastClickTime = now;
                    lastClickNbtKey = entry.nbtKey;
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * This state persists between clicks and is not reset by tab switches or rebuilds.
     */
    private long lastClickTime = 0;
    private String lastClickNbtKey = null;

    @Override
    public boolean m_7043_() {
        return false;
    }
}
