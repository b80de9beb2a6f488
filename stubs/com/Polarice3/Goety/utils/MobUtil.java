// Replacement for Goety (not the real class): only what the noarmor mod uses.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.api.entities.IOwned;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MobUtil {
    public static LivingEntity getOwner(Entity entity) {
        return entity instanceof IOwned owned ? owned.getTrueOwner() : null;
    }

    /** The nearest accepted entity along the caster's look, within range, passing within radius of that line. */
    public static Entity getSingleTarget(Level level, LivingEntity caster, double range, double radius, Predicate<Entity> filter) {
        Vec3 eye = caster.m_146892_();
        Vec3 look = caster.m_20154_();
        Entity best = null;
        double bestAlong = Double.MAX_VALUE;
        for (Entity e : level.m_6443_(Entity.class, caster.m_20191_().m_82400_(range), filter)) {
            if (e == caster) continue;
            Vec3 to = e.m_20191_().m_82399_().m_82546_(eye);
            double along = to.m_82526_(look);
            if (along < 0 || along > range || to.m_82557_(look.m_82490_(along)) > radius * radius) continue;
            if (along < bestAlong) {
                bestAlong = along;
                best = e;
            }
        }
        return best;
    }
}
