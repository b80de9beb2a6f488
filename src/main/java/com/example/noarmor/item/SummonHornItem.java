package com.example.noarmor.item;

import com.Polarice3.Goety.api.entities.IOwned;
import com.example.noarmor.client.SummonHornScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 召唤号角 — stores the player's own servants in seven layers of its NBT ("Layer0".."Layer6"),
 * each servant under its UUID with its saved entity data, display name and mode.
 */
public class SummonHornItem extends Item {
    /** Servants each layer holds, layers 0 to 6. */
    public static final int[] CAPACITIES = {4, 6, 8, 10, 12, 14, 16};

    public SummonHornItem() {
        super(new Properties().m_41487_(1));
    }

    /** The layer's servants; an empty tag, not yet in the horn, when the layer holds none. */
    private static CompoundTag layer(ItemStack horn, int layer) {
        return horn.m_41784_().m_128469_("Layer" + layer);
    }

    /** The first layer with room; the last layer when all are full. */
    public static int getCurrentLayer(ItemStack horn) {
        // Layer 0 fills first. With capacities 4, 6, 8, 10, 12, 14 and 16, the horn holds 70
        // servants in all.
        for (int i = 0; i < CAPACITIES.length; i++) {
            if (getServantKeys(horn, i).size() < CAPACITIES[i]) return i;
        }
        // A full horn still returns layer 6, so callers must check its size themselves, as the hit
        // handler does.
        return CAPACITIES.length - 1;
    }

    public static List<String> getServantKeys(ItemStack horn, int layer) {
        // A copy of the keys, so callers can remove entries while looping over it.
        return new ArrayList<>(layer(horn, layer).m_128431_());
    }

    public static String getServantDisplayName(ItemStack horn, int layer, String key) {
        return layer(horn, layer).m_128469_(key).m_128461_("Name");
    }

    /** 0 free, 1 red, 2 blue. */
    public static int getServantMode(ItemStack horn, int layer, String key) {
        return layer(horn, layer).m_128469_(key).m_128451_("Mode");
    }

    public static void setServantMode(ItemStack horn, int layer, String key, int mode) {
        CompoundTag servants = layer(horn, layer);
        // Only an existing entry changes. An unknown key creates nothing.
        if (servants.m_128441_(key)) servants.m_128469_(key).m_128405_("Mode", mode);
    }

    public static void clearLayer(ItemStack horn, int layer) {
        horn.m_41784_().m_128473_("Layer" + layer);
    }

    /** Brings every servant of the layer back into the world; the layer stays stored. */
    public static void spawnAllFromLayer(ServerPlayer player, ItemStack horn, int layer) {
        // Entries stay stored, so a second call spawns the same servants again.
        for (String key : getServantKeys(horn, layer)) {
            spawn(player, layer(horn, layer).m_128469_(key));
        }
    }

    /** Brings one servant back beside the player and takes it out of the horn; refused during a raid. */
    public static void releaseServant(ServerPlayer player, ItemStack horn, int layer, String key) {
        // Nothing happens during a raid or for a key that is not in the layer.
        if (horn.m_41784_().m_128471_("RaidActive") || !layer(horn, layer).m_128441_(key)) return;
        spawn(player, layer(horn, layer).m_128469_(key));
        layer(horn, layer).m_128473_(key);
    }

    /** Recreates the servant within 3 blocks of the player, carrying its mode in its persistent data. */
    private static void spawn(ServerPlayer player, CompoundTag entry) {
        Level level = player.m_9236_();
        EntityType.m_20642_(entry.m_128469_("Entity"), level).ifPresent(entity -> {
            RandomSource random = player.m_217043_();
            // Both x and z move by (r - 0.5) * 4. For example, r = 0.75 gives +1 block and r =
            // 0.25 gives -1.
            entity.m_7678_(player.m_20185_() + (random.m_188500_() - 0.5) * 4, player.m_20186_(),
                    player.m_20189_() + (random.m_188500_() - 0.5) * 4, entity.m_146908_(), 0);
            // This carries the stored 0, 1 or 2 mode onto the live entity.
            entity.getPersistentData().m_128405_("noarmor:servant_mode", entry.m_128451_("Mode"));
            level.m_7967_(entity);
        });
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Only the player's own servants go in, and none while a raid uses the horn.
        if (!(target instanceof IOwned owned) || !player.m_20148_().equals(owned.getOwnerId())) return InteractionResult.PASS;
        // The client answers for the server's store, so the held horn is not also used (no screen).
        if (player.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        // A raid locks the horn, so nothing is stored.
        if (stack.m_41784_().m_128471_("RaidActive")) return InteractionResult.FAIL;
        int layer = getCurrentLayer(stack);
        CompoundTag servants = layer(stack, layer);
        // getCurrentLayer returns the last layer even when every layer is full, so this check is
        // what stops a full horn.
        if (servants.m_128431_().size() >= CAPACITIES[layer]) return InteractionResult.FAIL;

        CompoundTag data = new CompoundTag();
        // Returns before the horn or the target changes when the data cannot be filled in.
        if (!target.m_20086_(data)) return InteractionResult.PASS;
        CompoundTag entry = new CompoundTag();
        entry.m_128365_("Entity", data);
        entry.m_128359_("Name", target.m_5446_().getString());
        entry.m_128405_("Mode", 0);
        // Keyed by the target's UUID text. A servant already under that key is overwritten.
        servants.m_128365_(target.m_20148_().toString(), entry);
        // Written back because layer() may have returned a new tag that is not yet in the horn.
        stack.m_41784_().m_128365_("Layer" + layer, servants);
        // Done last, after the entry is in the horn.
        target.m_146870_();
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_6144_()) {
            // Sneak-use starts a raid with this horn, or stops the raid already running.
            if (player instanceof ServerPlayer sp && !PlayerRaidManager.start(sp, stack)) PlayerRaidManager.stop(sp);
        } else if (level.f_46443_) {
            // The screen opens only on the client. A plain use on the server does nothing.
            SummonHornScreen.open(stack);
        }
        return InteractionResultHolder.m_19090_(stack);
    }
}
