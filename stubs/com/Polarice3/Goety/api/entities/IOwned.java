// Replacement for Goety (not the real class): only what the noarmor mod uses.
package com.Polarice3.Goety.api.entities;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

public interface IOwned {
    UUID getOwnerId();
    LivingEntity getTrueOwner();
    void setTrueOwner(LivingEntity owner);
}
