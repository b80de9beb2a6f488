/*
 * Declares one SimpleChannel and five packets that the server handles. Each packet writes its
 * fields in a fixed order in encode and reads them back in the same order through its buffer
 * constructor. handle hands the work to runOnServer, which queues it on the server thread. Packets
 * that name entities pass their ids through ownServants, so only mobs owned by the sender are
 * touched. Packets that name a horn layer and key act on heldHorn, the horn in the sender's hand.
 */
package com.example.noarmor.network;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.api.entities.ally.IServant;
import com.example.noarmor.item.SummonHornItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's channel and the five packets the compass and horn screens send to the server. */
public class NetworkHandler {
    /**
     * Both sides must report this exact string; the two equals predicates turn away a peer whose
     * protocol string differs.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("noarmor", "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    public static void register() {
        // Ids follow registration order, 0 to 4; if one side registered in another order, packets
        // would decode as the wrong type.
        int id = 0;
        CHANNEL.registerMessage(id++, ServantStatusPacket.class, ServantStatusPacket::encode, ServantStatusPacket::new, ServantStatusPacket::handle);
        CHANNEL.registerMessage(id++, ServantTeleportPacket.class, ServantTeleportPacket::encode, ServantTeleportPacket::new, ServantTeleportPacket::handle);
        CHANNEL.registerMessage(id++, ServantDismissPacket.class, ServantDismissPacket::encode, ServantDismissPacket::new, ServantDismissPacket::handle);
        CHANNEL.registerMessage(id++, ChangeServantModePacket.class, ChangeServantModePacket::encode, ChangeServantModePacket::new, ChangeServantModePacket::handle);
        // The last id is used without incrementing, since nothing is registered after it.
        CHANNEL.registerMessage(id, ReleaseServantPacket.class, ReleaseServantPacket::encode, ReleaseServantPacket::new, ReleaseServantPacket::handle);
    }

    /** Runs the work for the sending player on the server thread and marks the packet handled. */
    private static void runOnServer(Supplier<NetworkEvent.Context> ctx, Consumer<ServerPlayer> work) {
        NetworkEvent.Context context = ctx.get();
        // Handlers are called off the server thread, so the world change is queued to run on it
        // instead.
        context.enqueueWork(() -> {
            // A null sender means no server player sent the packet, and the work is skipped.
            if (context.getSender() != null) work.accept(context.getSender());
        });
        // The packet is marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }

    /** The sender's own servants among the ids; ids of other mobs are skipped. */
    private static List<Mob> ownServants(ServerPlayer sender, int... ids) {
        List<Mob> servants = new ArrayList<>();
        for (int id : ids) {
            // An unknown id gives null, which fails instanceof and is skipped; an owner id of null
            // fails equals, so unowned mobs are skipped too.
            if (sender.m_9236_().m_6815_(id) instanceof Mob mob && mob instanceof IOwned owned
                    && sender.m_20148_().equals(owned.getOwnerId())) {
                servants.add(mob);
            }
        }
        return servants;
    }

    /** The horn in the sender's main hand, else the off hand; null when neither holds one. */
    private static ItemStack heldHorn(ServerPlayer sender) {
        // The main hand is checked first, so with horns in both hands the main-hand horn is the
        // one used.
        if (sender.m_21205_().m_41720_() instanceof SummonHornItem) return sender.m_21205_();
        return sender.m_21206_().m_41720_() instanceof SummonHornItem ? sender.m_21206_() : null;
    }

    /** following clears the wandering, staying and guarding flags; any other status sets only its own. */
    public static class ServantStatusPacket {
        private final int entityId;
        private final String status;

        public ServantStatusPacket(int entityId, String status) {
            this.entityId = entityId;
            this.status = status;
        }

        ServantStatusPacket(FriendlyByteBuf buf) {
            // Reads an int and then a string, the same order encode writes them.
            this(buf.readInt(), buf.m_130277_());
        }

        void encode(FriendlyByteBuf buf) {
            buf.writeInt(entityId);
            buf.m_130070_(status);
        }

        void handle(Supplier<NetworkEvent.Context> ctx) {
            runOnServer(ctx, sender -> {
                for (Mob mob : ownServants(sender, entityId)) {
                    // Owned mobs that are not IServant are ignored.
                    if (mob instanceof IServant servant) {
                        // Each flag is set to whether status names it. "staying" sets staying true
                        // and the other two false; "following" or any unknown string clears all
                        // three.
                        servant.setWandering("wandering".equals(status));
                        servant.setStaying("staying".equals(status));
                        servant.setGuardingArea("guarding".equals(status));
                    }
                }
            });
        }
    }

    public static class ServantTeleportPacket {
        private final int[] entityIds;

        public ServantTeleportPacket(int[] entityIds) {
            this.entityIds = entityIds;
        }

        ServantTeleportPacket(FriendlyByteBuf buf) {
            // Reads back the int array that encode wrote.
            this(buf.m_130100_());
        }

        void encode(FriendlyByteBuf buf) {
            buf.m_130089_(entityIds);
        }

        void handle(Supplier<NetworkEvent.Context> ctx) {
            runOnServer(ctx, sender -> {
                for (Mob mob : ownServants(sender, entityIds)) {
                    // Each owned mob is sent to the sender's current x, y and z; ids of other mobs
                    // are skipped.
                    mob.m_6021_(sender.m_20185_(), sender.m_20186_(), sender.m_20189_());
                }
            });
        }
    }

    public static class ServantDismissPacket {
        private final int[] entityIds;

        public ServantDismissPacket(int[] entityIds) {
            this.entityIds = entityIds;
        }

        ServantDismissPacket(FriendlyByteBuf buf) {
            this(buf.m_130100_());
        }

        void encode(FriendlyByteBuf buf) {
            buf.m_130089_(entityIds);
        }

        void handle(Supplier<NetworkEvent.Context> ctx) {
            // m_6074_ is applied only to mobs the sender owns.
            runOnServer(ctx, sender -> ownServants(sender, entityIds).forEach(Mob::m_6074_));
        }
    }

    public static class ChangeServantModePacket {
        private final int layer;
        private final String nbtKey;
        private final int mode;

        public ChangeServantModePacket(int layer, String nbtKey, int mode) {
            this.layer = layer;
            this.nbtKey = nbtKey;
            this.mode = mode;
        }

        ChangeServantModePacket(FriendlyByteBuf buf) {
            // Reads layer, key and mode in the same order encode writes them.
            this(buf.readInt(), buf.m_130277_(), buf.readInt());
        }

        void encode(FriendlyByteBuf buf) {
            buf.writeInt(layer);
            buf.m_130070_(nbtKey);
            buf.writeInt(mode);
        }

        void handle(Supplier<NetworkEvent.Context> ctx) {
            runOnServer(ctx, sender -> {
                ItemStack horn = heldHorn(sender);
                // Nothing happens without a horn in either hand; setServantMode also ignores a key
                // that is not in that layer.
                if (horn != null) SummonHornItem.setServantMode(horn, layer, nbtKey, mode);
            });
        }
    }

    public static class ReleaseServantPacket {
        private final int layer;
        private final String nbtKey;

        public ReleaseServantPacket(int layer, String nbtKey) {
            this.layer = layer;
            this.nbtKey = nbtKey;
        }

        ReleaseServantPacket(FriendlyByteBuf buf) {
            this(buf.readInt(), buf.m_130277_());
        }

        void encode(FriendlyByteBuf buf) {
            buf.writeInt(layer);
            buf.m_130070_(nbtKey);
        }

        void handle(Supplier<NetworkEvent.Context> ctx) {
            runOnServer(ctx, sender -> {
                ItemStack horn = heldHorn(sender);
                // releaseServant still refuses while the horn's RaidActive flag is set or when the
                // key is absent.
                if (horn != null) SummonHornItem.releaseServant(sender, horn, layer, nbtKey);
            });
        }
    }
}
