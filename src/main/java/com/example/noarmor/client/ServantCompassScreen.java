/*
 * Shows a client-side panel that lists the local player's owned mobs near them, filters the list
 * and sends bulk status, teleport or dismiss requests to the server for the rows the player ticks.
 * Setup builds two edit boxes and then calls refreshServants, which scans the world into
 * allServants sorted by distance. rebuildFiltered turns that into filteredServants and trims
 * selectedIds, and both the render and click code read those two collections. The click handler
 * repeats the render pass's pixel geometry by hand, so any layout change must be made in both
 * places. dropdownOpen is shared between them: -1 means no list is open, 0 the distance filter, 1
 * the status filter and 2 the bulk-status list.
 */
package com.example.noarmor.client;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.api.entities.ally.IServant;
import com.example.noarmor.network.NetworkHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Mob;

public class ServantCompassScreen extends Screen {

    private static final int BG_WIDTH = 240;
    private static final int BG_HEIGHT = 260;
    /**
     * LIST_TOP and LIST_BOTTOM are offsets from topPos. Their 120-pixel gap holds six 18-pixel
     * rows, and the leftover 12 pixels are lost to integer division.
     */
    private static final int LIST_TOP = 72;
    private static final int LIST_BOTTOM = 192;
    private static final int ENTRY_HEIGHT = 18;

    private int leftPos;
    private int topPos;

    /**
     * selectedDistIdx indexes this array. Its default of 4 selects 32, the same radius
     * refreshServants scans, so the widest setting hides nothing by distance alone.
     */
    private static final int[] DISTANCES = {2, 4, 8, 16, 32};
    /**
     * Entry 0, "all", only applies to the list filter. The bulk-status list starts at index 1.
     * Each value is also compared with ServantData.status and used as a translation-key suffix.
     */
    private static final String[] STATUS_OPTIONS = {"all", "following", "staying", "wandering", "guarding"};

    private String selectedStatus = "all";
    private int selectedDistIdx = 4;
    /**
     * healthFilter is a ceiling on current health. The separate flag lets an empty box switch the
     * filter off.
     */
    private int healthFilter = 0;
    private boolean healthFilterActive = false;

    private EditBox searchBox;
    private EditBox healthBox;

    private final List<ServantData> allServants = new ArrayList<>();
    private final List<ServantData> filteredServants = new ArrayList<>();
    /**
     * Holds entity ids. rebuildFiltered keeps this set a subset of the ids in filteredServants,
     * and the select-all tick relies on that when it compares sizes.
     */
    private final Set<Integer> selectedIds = new HashSet<>();

    /**
     * Index in filteredServants of the first row drawn.
     */
    private int scrollOffset = 0;
    private int dropdownOpen = -1;

    /**
     * A snapshot taken during refreshServants. Distance, health and status stay stale until the
     * next refresh.
     */
    private static class ServantData {
        final int entityId;
        final String name;
        final double distance;
        final float health;
        final float maxHealth;
        final String status;
        final Mob mob;

        ServantData(int entityId, String name, double distance, float health, float maxHealth, String status, Mob mob) {
            this.entityId = entityId;
            this.name = name;
            this.distance = distance;
            this.health = health;
            this.maxHealth = maxHealth;
            this.status = status;
            this.mob = mob;
        }
    }

    /**
     * The constructor is private, so open() is the only way to create and show this screen.
     */
    private ServantCompassScreen() {
        super(Component.m_237115_("screen.noarmor.servant_compass"));
    }

    public static void open() {
        Minecraft.m_91087_().m_91152_(new ServantCompassScreen());
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the panel. For example, a width of 480 gives leftPos = (480 - 240) / 2 = 120. A
        // screen smaller than the panel gives a negative offset.
        leftPos = (this.f_96543_ - BG_WIDTH) / 2;
        topPos = (this.f_96544_ - BG_HEIGHT) / 2;

        searchBox = new EditBox(this.f_96547_, leftPos + 8, topPos + 18, 100, 14, Component.m_237113_(""));
        searchBox.m_257771_(Component.m_237115_("screen.noarmor.compass_search_hint"));
        searchBox.m_94199_(30);
        // Refilters on every text change, so the list follows typing live.
        searchBox.m_94151_(s -> rebuildFiltered());
        m_142416_(searchBox);

        healthBox = new EditBox(this.f_96547_, leftPos + 174, topPos + 38, 30, 14, Component.m_237113_(""));
        healthBox.m_257771_(Component.m_237113_("HP"));
        healthBox.m_94199_(5);
        // An empty box turns the filter off. Text that fails to parse, such as "-" on its own,
        // leaves the previous ceiling and flag unchanged. The five-character limit keeps parsed
        // values within int range.
        healthBox.m_94151_(s -> {
            if (s.isEmpty()) { healthFilterActive = false; healthFilter = 0; }
            else { try { healthFilter = Integer.parseInt(s); healthFilterActive = true; } catch (NumberFormatException ignored) {} }
            rebuildFiltered();
        });
        m_142416_(healthBox);

        // This runs after both boxes exist, so the first filter pass reads the real search text.
        refreshServants();
    }

    private void refreshServants() {
        allServants.clear();
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // Collects Mob entities inside the player's bounding box grown by 32 in every direction,
        // keeping only those the predicate accepts.
        List<Mob> entities = player.m_9236_().m_6443_(Mob.class,
                player.m_20191_().m_82400_(32.0), ent -> ent.m_6084_());

        for (Mob mob : entities) {
            if (!(mob instanceof IOwned owned)) continue;
            // Mobs with no owner, or with another owner, are skipped by comparing UUIDs.
            if (owned.getOwnerId() == null || !owned.getOwnerId().equals(player.m_20148_())) continue;

            // Uses the mob's own name when it has one, otherwise its entity type's description.
            String name = mob.m_8077_() ?
                    mob.m_7770_().getString() : mob.m_6095_().m_20676_().getString();
            double dist = player.m_20270_(mob);
            float hp = mob.m_21223_();
            float maxHp = mob.m_21233_();

            // Mobs that are owned but are not IServant always show as following. For servants the
            // checks run in order, so a servant that is both wandering and staying counts as
            // wandering.
            String status = "following";
            if (mob instanceof IServant servant) {
                if (servant.isWandering()) status = "wandering";
                else if (servant.isStaying()) status = "staying";
                else if (servant.isGuardingArea()) status = "guarding";
            }

            allServants.add(new ServantData(mob.m_19879_(), name, dist, hp, maxHp, status, mob));
        }

        // Sorting here puts the nearest servant first. rebuildFiltered keeps that order because it
        // copies entries in sequence.
        allServants.sort(Comparator.comparingDouble(s -> s.distance));
        rebuildFiltered();
    }

    /**
     * Every filter must pass for a servant to stay in the list.
     */
    private void rebuildFiltered() {
        filteredServants.clear();
        // The null guard keeps this usable before searchBox has been built.
        String query = searchBox == null ? "" : searchBox.m_94155_().toLowerCase();
        int maxDist = DISTANCES[selectedDistIdx];

        for (ServantData s : allServants) {
            if (s.distance > maxDist) continue;
            if (!query.isEmpty() && !s.name.toLowerCase().contains(query)) continue;
            // Keeps servants at or below the ceiling. With a ceiling of 10, a servant on 12.5
            // health is hidden and one on 10 stays.
            if (healthFilterActive && s.health > healthFilter) continue;
            if (!selectedStatus.equals("all") && !s.status.equals(selectedStatus)) continue;
            filteredServants.add(s);
        }

        Set<Integer> visibleIds = new HashSet<>();
        for (ServantData s : filteredServants) visibleIds.add(s.entityId);
        // Drops selections that are no longer visible, so bulk actions only reach rows the player
        // can see.
        selectedIds.retainAll(visibleIds);

        // Pulls the scroll back when the list shrinks. With 10 entries and 6 visible the maximum
        // offset is 4, and after filtering down to 3 entries it becomes 0.
        if (scrollOffset > Math.max(0, filteredServants.size() - maxVisible())) {
            scrollOffset = Math.max(0, filteredServants.size() - maxVisible());
        }
    }

    private int maxVisible() {
        return (LIST_BOTTOM - LIST_TOP) / ENTRY_HEIGHT;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        m_280273_(g);
        g.m_280509_(leftPos, topPos, leftPos + BG_WIDTH, topPos + BG_HEIGHT, 0xCC000000);

        g.m_280653_(this.f_96547_, this.f_96539_, leftPos + BG_WIDTH / 2, topPos + 4, 0xFFDD88);

        g.m_280430_(this.f_96547_, Component.m_237115_("screen.noarmor.compass_distance"), leftPos + 8, topPos + 42, 0xAAAAAA);
        g.m_280430_(this.f_96547_, Component.m_237115_("screen.noarmor.compass_health"), leftPos + 136, topPos + 42, 0xAAAAAA);
        g.m_280430_(this.f_96547_, Component.m_237115_("screen.noarmor.compass_status"), leftPos + 8, topPos + 58, 0xAAAAAA);

        int distX = leftPos + 56;
        int distY = topPos + 38;
        g.m_280509_(distX, distY, distX + 40, distY + 14, 0xFF333333);
        g.m_280488_(this.f_96547_, String.valueOf(DISTANCES[selectedDistIdx]), distX + 4, distY + 3, 0xFFFFFF);

        int statX = leftPos + 56;
        int statY = topPos + 54;
        g.m_280509_(statX, statY, statX + 56, statY + 14, 0xFF333333);
        String statusLabel = getStatusLabel(selectedStatus);
        g.m_280488_(this.f_96547_, statusLabel, statX + 4, statY + 3, 0xFFFFFF);

        // Because selectedIds is a subset of the visible ids, equal sizes mean every visible row
        // is ticked.
        boolean allSelected = !filteredServants.isEmpty() && selectedIds.size() == filteredServants.size();
        int cbX = leftPos + BG_WIDTH - 50;
        int cbY = topPos + 17;
        g.m_280509_(cbX, cbY, cbX + 10, cbY + 10, allSelected ? 0xFF55FF55 : 0xFF444444);
        if (allSelected) g.m_280488_(this.f_96547_, "✓", cbX + 2, cbY + 1, 0xFFFFFF);
        g.m_280430_(this.f_96547_, Component.m_237115_("screen.noarmor.compass_select_all"), cbX + 14, cbY + 2, 0xAAAAAA);

        int maxVis = maxVisible();
        int startIdx = scrollOffset;
        int endIdx = Math.min(filteredServants.size(), startIdx + maxVis);

        // Limits drawing to the list rectangle until the matching call after the loop.
        g.m_280588_(leftPos + 8, topPos + LIST_TOP, leftPos + BG_WIDTH - 8, topPos + LIST_BOTTOM);
        int y = topPos + LIST_TOP;
        for (int i = startIdx; i < endIdx; i++) {
            ServantData s = filteredServants.get(i);
            boolean selected = selectedIds.contains(s.entityId);
            // Row hit-testing includes both horizontal edges but excludes the bottom edge of each
            // row.
            boolean hovered = mx >= leftPos + 8 && mx <= leftPos + BG_WIDTH - 8 && my >= y && my < y + ENTRY_HEIGHT;

            int bg = selected ? 0xAA335533 : (hovered ? 0x55FFFFFF : 0x00000000);
            g.m_280509_(leftPos + 8, y, leftPos + BG_WIDTH - 8, y + ENTRY_HEIGHT, bg);

            g.m_280509_(leftPos + 12, y + 3, leftPos + 22, y + 13, selected ? 0xFF55FF55 : 0xFF444444);
            if (selected) g.m_280488_(this.f_96547_, "✓", leftPos + 14, y + 2, 0xFFFFFF);

            g.m_280488_(this.f_96547_, s.name, leftPos + 28, y + 2, 0xFFFFFF);
            g.m_280488_(this.f_96547_, String.format("%.1fm", s.distance), leftPos + 130, y + 2, 0xAAAAAA);

            // Health below a quarter of the maximum is red and below half is orange. For example,
            // on a maximum of 20, health 4 is red, 8 is orange and 10 is green.
            int hpColor = s.health < s.maxHealth * 0.25f ? 0xFF5555 : (s.health < s.maxHealth * 0.5f ? 0xFFAA00 : 0x55FF55);
            g.m_280488_(this.f_96547_, String.format("%.0f/%.0f♥", s.health, s.maxHealth), leftPos + 165, y + 2, hpColor);

            y += ENTRY_HEIGHT;
        }
        g.m_280618_();

        if (filteredServants.isEmpty()) {
            g.m_280653_(this.f_96547_, Component.m_237115_("screen.noarmor.compass_empty"),
                    leftPos + BG_WIDTH / 2, topPos + 120, 0x888888);
        }

        // The scrollbar is only drawn when the list overflows, which also keeps the divisor below
        // above zero. With 12 entries the thumb is 120*6/12 = 60 pixels. With 100 entries the
        // formula gives 7, which is raised to 10.
        if (filteredServants.size() > maxVis) {
            int sbX = leftPos + BG_WIDTH - 6;
            int sbH = LIST_BOTTOM - LIST_TOP;
            int thumbH = Math.max(10, sbH * maxVis / filteredServants.size());
            int thumbY = topPos + LIST_TOP + (sbH - thumbH) * scrollOffset / (filteredServants.size() - maxVis);
            g.m_280509_(sbX, topPos + LIST_TOP, sbX + 4, topPos + LIST_BOTTOM, 0x44FFFFFF);
            g.m_280509_(sbX, thumbY, sbX + 4, thumbY + thumbH, 0xFFAAAAAA);
        }

        // The filter dropdowns are drawn after the list they overlap.
        if (dropdownOpen == 0) {
            for (int i = 0; i < DISTANCES.length; i++) {
                int optY = distY + 14 + i * 14;
                boolean hovered = mx >= distX && mx <= distX + 40 && my >= optY && my < optY + 14;
                g.m_280509_(distX, optY, distX + 40, optY + 14, hovered ? 0xFF666666 : 0xFF444444);
                g.m_280488_(this.f_96547_, String.valueOf(DISTANCES[i]), distX + 4, optY + 3, 0xFFFFFF);
            }
        }

        if (dropdownOpen == 1) {
            for (int i = 0; i < STATUS_OPTIONS.length; i++) {
                int optY = statY + 14 + i * 14;
                boolean hovered = mx >= statX && mx <= statX + 56 && my >= optY && my < optY + 14;
                g.m_280509_(statX, optY, statX + 56, optY + 14, hovered ? 0xFF666666 : 0xFF444444);
                g.m_280488_(this.f_96547_, getStatusLabel(STATUS_OPTIONS[i]), statX + 4, optY + 3, 0xFFFFFF);
            }
        }

        if (!selectedIds.isEmpty()) {
            // The action bar is only drawn while something is selected. The click handler tests
            // the same condition before hit-testing these buttons.
            g.m_280509_(leftPos, topPos + 196, leftPos + BG_WIDTH, topPos + BG_HEIGHT, 0xAA222244);
            g.m_280430_(this.f_96547_, Component.m_237110_("screen.noarmor.compass_selected", selectedIds.size()),
                    leftPos + 8, topPos + 200, 0xFFFFFF);

            int btnStatX = leftPos + 8;
            int btnStatY = topPos + 216;
            renderButton(g, mx, my, btnStatX, btnStatY, 80, 16, Component.m_237115_("screen.noarmor.compass_btn_status"), 0);
            if (dropdownOpen == 2) {
                // Starts at 1 to leave out "all", so row i is drawn at offset (i - 1) * 14 below
                // the button.
                for (int i = 1; i < STATUS_OPTIONS.length; i++) {
                    int optY = btnStatY + 16 + (i - 1) * 14;
                    boolean hovered = mx >= btnStatX && mx <= btnStatX + 80 && my >= optY && my < optY + 14;
                    g.m_280509_(btnStatX, optY, btnStatX + 80, optY + 14, hovered ? 0xFF666666 : 0xFF444444);
                    g.m_280430_(this.f_96547_, Component.m_237115_("screen.noarmor.compass_status." + STATUS_OPTIONS[i]), btnStatX + 4, optY + 3, 0xFFFFFF);
                }
            }

            int btnInvX = leftPos + 92;
            renderButton(g, mx, my, btnInvX, btnStatY, 36, 16, Component.m_237115_("screen.noarmor.compass_btn_invert"), 1);

            int btnTpX = leftPos + 132;
            renderButton(g, mx, my, btnTpX, btnStatY, 40, 16, Component.m_237115_("screen.noarmor.compass_btn_teleport"), 2);

            int btnDisX = leftPos + 176;
            renderButton(g, mx, my, btnDisX, btnStatY, 40, 16, Component.m_237115_("screen.noarmor.compass_btn_dismiss"), 3);
        }

        // The parent call comes last, so the added edit boxes draw over the panel.
        super.m_88315_(g, mx, my, partialTick);
    }

    private void renderButton(GuiGraphics g, int mx, int my, int bx, int by, int bw, int bh, Component label, int id) {
        // Button hit-testing includes all four edges.
        boolean hovered = mx >= bx && mx <= bx + bw && my >= by && my <= by + bh;
        g.m_280509_(bx, by, bx + bw, by + bh, hovered ? 0xFF666688 : 0xFF444466);
        g.m_280653_(this.f_96547_, label, bx + bw / 2, by + 4, 0xFFFFFF);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        int maxVis = maxVisible();
        if (filteredServants.size() > maxVis) {
            scrollOffset += delta > 0 ? -1 : 1;
            scrollOffset = Math.max(0, Math.min(scrollOffset, filteredServants.size() - maxVis));
        }
        return true;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Both edit boxes see every click first and their results are ignored, so focus can change
        // even when a later branch handles the click.
        searchBox.m_6375_(mx, my, button);
        healthBox.m_6375_(mx, my, button);

        // Any button other than the left one closes an open dropdown, or otherwise clears the
        // selection.
        if (button != 0) {
            if (dropdownOpen >= 0) { dropdownOpen = -1; return true; }
            selectedIds.clear();
            return true;
        }

        // While a dropdown is open, every left click is consumed, either picking an option or just
        // closing the list. Options lying over the list rows are therefore resolved before row
        // toggling is reached.
        if (dropdownOpen >= 0) {
            if (dropdownOpen == 0) {
                int distX = leftPos + 56;
                int distY = topPos + 38;
                for (int i = 0; i < DISTANCES.length; i++) {
                    int optY = distY + 14 + i * 14;
                    if (mx >= distX && mx <= distX + 40 && my >= optY && my < optY + 14) {
                        selectedDistIdx = i;
                        rebuildFiltered();
                        dropdownOpen = -1;
                        return true;
                    }
                }
            } else if (dropdownOpen == 1) {
                int statX = leftPos + 56;
                int statY = topPos + 54;
                for (int i = 0; i < STATUS_OPTIONS.length; i++) {
                    int optY = statY + 14 + i * 14;
                    if (mx >= statX && mx <= statX + 56 && my >= optY && my < optY + 14) {
                        selectedStatus = STATUS_OPTIONS[i];
                        rebuildFiltered();
                        dropdownOpen = -1;
                        return true;
                    }
                }
            } else if (dropdownOpen == 2) {
                int btnStatX = leftPos + 8;
                int btnStatY = topPos + 216;
                for (int i = 1; i < STATUS_OPTIONS.length; i++) {
                    int optY = btnStatY + 16 + (i - 1) * 14;
                    if (mx >= btnStatX && mx <= btnStatX + 80 && my >= optY && my < optY + 14) {
                        String newStatus = STATUS_OPTIONS[i];
                        // Sends one packet per selected id, then rescans and clears the selection.
                        for (int id : selectedIds) {
                            NetworkHandler.CHANNEL.sendToServer(new NetworkHandler.ServantStatusPacket(id, newStatus));
                        }
                        refreshServants();
                        selectedIds.clear();
                        dropdownOpen = -1;
                        return true;
                    }
                }
            }
            dropdownOpen = -1;
            return true;
        }

        int distX = leftPos + 56;
        int distY = topPos + 38;
        // Header boxes include their bottom edge, while dropdown rows exclude theirs.
        if (mx >= distX && mx <= distX + 40 && my >= distY && my <= distY + 14) {
            dropdownOpen = dropdownOpen == 0 ? -1 : 0;
            return true;
        }
        int statX = leftPos + 56;
        int statY = topPos + 54;
        if (mx >= statX && mx <= statX + 56 && my >= statY && my <= statY + 14) {
            dropdownOpen = dropdownOpen == 1 ? -1 : 1;
            return true;
        }

        int cbX = leftPos + BG_WIDTH - 50;
        int cbY = topPos + 17;
        // Toggles between clearing the selection and selecting every visible row. A partial
        // selection therefore becomes a full one.
        if (mx >= cbX && mx <= cbX + 10 && my >= cbY && my <= cbY + 10) {
            boolean allSelected = !filteredServants.isEmpty() && selectedIds.size() == filteredServants.size();
            if (allSelected) selectedIds.clear();
            else for (ServantData s : filteredServants) selectedIds.add(s.entityId);
            return true;
        }

        // Maps a click to a row. For example, a click 40 pixels below the list top gives 40/18 =
        // 2, so idx = scrollOffset + 2. A click on the inclusive bottom edge gives row 6, which
        // the bound check rejects.
        if (mx >= leftPos + 8 && mx <= leftPos + BG_WIDTH - 8 && my >= topPos + LIST_TOP && my <= topPos + LIST_BOTTOM) {
            int relY = (int)(my - (topPos + LIST_TOP));
            int idx = scrollOffset + relY / ENTRY_HEIGHT;
            if (idx >= 0 && idx < Math.min(filteredServants.size(), scrollOffset + maxVisible())) {
                ServantData s = filteredServants.get(idx);
                // Set.remove takes an Object, so the int is boxed and removed by value.
                if (selectedIds.contains(s.entityId)) selectedIds.remove(s.entityId);
                else selectedIds.add(s.entityId);
                return true;
            }
        }

        // These hit-tests only apply while the action bar is drawn.
        if (!selectedIds.isEmpty()) {
            int btnY = topPos + 216;
            int btnStatX = leftPos + 8;
            if (mx >= btnStatX && mx <= btnStatX + 80 && my >= btnY && my <= btnY + 16) {
                dropdownOpen = dropdownOpen == 2 ? -1 : 2;
                return true;
            }
            int btnInvX = leftPos + 92;
            if (mx >= btnInvX && mx <= btnInvX + 36 && my >= btnY && my <= btnY + 16) {
                // Copies the set before clearing it. The new selection is every visible servant
                // that was not ticked before.
                Set<Integer> current = new HashSet<>(selectedIds);
                selectedIds.clear();
                for (ServantData s : filteredServants) {
                    if (!current.contains(s.entityId)) selectedIds.add(s.entityId);
                }
                return true;
            }
            int btnTpX = leftPos + 132;
            if (mx >= btnTpX && mx <= btnTpX + 40 && my >= btnY && my <= btnY + 16) {
                // Teleport sends all ids in one packet and clears the selection without
                // rescanning, so the distances shown stay stale until the next refresh.
                int[] ids = selectedIds.stream().mapToInt(Integer::intValue).toArray();
                NetworkHandler.CHANNEL.sendToServer(new NetworkHandler.ServantTeleportPacket(ids));
                selectedIds.clear();
                return true;
            }
            int btnDisX = leftPos + 176;
            if (mx >= btnDisX && mx <= btnDisX + 40 && my >= btnY && my <= btnY + 16) {
                // Dismiss sends all ids at once and then rescans the mobs around the player.
                int[] ids = selectedIds.stream().mapToInt(Integer::intValue).toArray();
                NetworkHandler.CHANNEL.sendToServer(new NetworkHandler.ServantDismissPacket(ids));
                selectedIds.clear();
                refreshServants();
                return true;
            }
        }

        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Focused edit boxes get keys first, and a key they consume goes no further.
        if (searchBox.m_7933_(keyCode, scanCode, modifiers)) return true;
        if (healthBox.m_7933_(keyCode, scanCode, modifiers)) return true;
        // A key code of 256 also clears the selection before the parent handles the key.
        if (keyCode == 256) { selectedIds.clear(); }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (searchBox.m_5534_(codePoint, modifiers)) return true;
        if (healthBox.m_5534_(codePoint, modifiers)) return true;
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Forwards the screen's tick to both edit boxes.
        searchBox.m_94120_();
        healthBox.m_94120_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Resolves a status value to its localized text through the shared key prefix.
     */
    private static String getStatusLabel(String key) {
        return Component.m_237115_("screen.noarmor.compass_status." + key).getString();
    }
}
