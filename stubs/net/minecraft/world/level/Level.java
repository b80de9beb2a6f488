// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * Entities and blocks held in plain collections.
 */
public abstract class Level {
    public final boolean f_46443_;
    protected final List<Entity> entities;
    private final Map<BlockPos, BlockState> blocks;
    private final Map<BlockPos, BlockEntity> blockEntities;
    protected long gameTime, dayTime;

    protected Level() {
        f_46443_ = false;
        entities = new ArrayList<>();
        blocks = new HashMap<>();
        blockEntities = new HashMap<>();
    }

    /** A client-side view of another level: the same entities and blocks. */
    protected Level(Level viewed) {
        f_46443_ = true;
        entities = viewed.entities;
        blocks = viewed.blocks;
        blockEntities = viewed.blockEntities;
    }

    public boolean m_5776_() { return f_46443_; }
    public abstract MinecraftServer m_7654_();
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    /**
     * Night here is only day time 13000 up to 23000 of each 24000, where Minecraft judges it from
     * sky darkening, which weather also affects.
     */
    public boolean m_46462_() { long t = dayTime % 24000; return t >= 13000 && t < 23000; }

    public boolean m_7967_(Entity e) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        entities.add(e);
        return true;
    }

    /** Stand-in helper: takes an entity out of the world without killing it (a logout). */
    public void removeFromWorld(Entity e) { entities.remove(e); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    public Player m_46003_(UUID id) {
        for (Entity e : entities) if (e instanceof Player p && p.m_20148_().equals(id)) return p;
        return null;
    }

    public List<Player> m_6907_() { return m_45976_(Player.class, new AABB(-3e7, -3e7, -3e7, 3e7, 3e7, 3e7)); }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Always stores the state, returns true and, for an EntityBlock, makes a fresh block entity.
     * Minecraft changes nothing and returns false when that state is already set.
     */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        if (state.m_60734_() instanceof EntityBlock eb) blockEntities.put(pos, eb.m_142194_(pos, state));
        else blockEntities.remove(pos);
        return true;
    }
}
