/*
 * Keeps a set of UUIDs for mobs that join a level with m_5776_ false and carry a nonzero
 * noarmor:servant_mode, dropping each on death. getNearbyServants works from the level itself,
 * querying mobs in a box grown by 128 around the owner and keeping those that pass m_6084_ and
 * match the mode and owner.
 */
package com.example.noarmor.item;

import com.Polarice3.Goety.utils.MobUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** 记录带仆从模式标记的生物 UUID，并按模式查找主人附近的仆从。 */
public class ServantModeHandler {
    /**
     * Static set shared by every handler instance.
     */
    private static final Set<UUID> trackedServants = new HashSet<>();

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof Mob)) return;
        // A missing key reads as 0, so only mobs with a saved nonzero mode are tracked.
        int mode = event.getEntity().getPersistentData().m_128451_("noarmor:servant_mode");
        if (mode != 0) {
            trackedServants.add(event.getEntity().m_20148_());
        }
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        trackedServants.remove(event.getEntity().m_20148_());
    }

    /** 获取主人周围 128 格内指定模式、属于此主人的存活仆从。 */
    public static List<Mob> getNearbyServants(Player owner, int mode) {
        UUID ownerId = owner.m_20148_();
        // The search area is the owner's bounding box grown by 128, so it is a box, not a sphere;
        // for example mode 1 matches red command servants.
        return owner.m_9236_().m_6443_(Mob.class, owner.m_20191_().m_82400_(128), entity -> {
            if (!entity.m_6084_()) return false;
            if (entity.getPersistentData().m_128451_("noarmor:servant_mode") != mode) return false;
            // The owner is resolved through MobUtil.getOwner, and a mob whose owner comes back
            // null is excluded.
            LivingEntity le = MobUtil.getOwner(entity);
            return le != null && ownerId.equals(le.m_20148_());
        });
    }
}
