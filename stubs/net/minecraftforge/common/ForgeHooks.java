// Stand-in for Forge 47 (not the real class): only what the noarmor mod uses.
package net.minecraftforge.common;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.item.ItemTossEvent;

public class ForgeHooks {
    /** A player throws a stack away: the toss event may cancel it, else the item entity joins the world. */
    public static ItemEntity onPlayerTossEvent(Player player, ItemStack item, boolean includeName) {
        ItemEntity e = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_() + 1.3, player.m_20189_(), item);
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(e, player))) return null;
        // Adds the item on client levels too; Forge spawns it only when the level is not
        // client-side.
        player.m_9236_().m_7967_(e);
        return e;
    }
}
