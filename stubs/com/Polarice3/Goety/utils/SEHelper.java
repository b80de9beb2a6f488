// Replacement for Goety (not the real class): only what the noarmor mod uses.
package com.Polarice3.Goety.utils;

import net.minecraft.world.entity.player.Player;

/** A player's souls, kept with the player; never below 0. */
public class SEHelper {
    private static final String KEY = "goety:souls";

    /**
     * Null keeps no screen open here; the game may open the title or death screen instead.
     */
    public static int getSoulAmountInt(Player player) {
        return player.getPersistentData().m_128451_(KEY);
    }

    public static void increaseSouls(Player player, int amount) {
        player.getPersistentData().m_128405_(KEY, Math.max(0, getSoulAmountInt(player) + amount));
    }

    public static void decreaseSouls(Player player, int amount) {
        increaseSouls(player, -amount);
    }
}
