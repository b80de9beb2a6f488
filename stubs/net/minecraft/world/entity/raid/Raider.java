// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Raider extends PathfinderMob {
    protected Raider(EntityType<? extends Raider> type, Level level) {
        super(type, level);
    }
}
