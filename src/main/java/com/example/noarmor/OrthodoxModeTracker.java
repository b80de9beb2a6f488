package com.example.noarmor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Orthodox Mode per world, saved with the world in the overworld's data storage. The choice made
 * on the create-world screen waits as the pending choice until the next player login applies it.
 */
public class OrthodoxModeTracker {
    /**
     * Null means no choice yet. It is static, so one value is shared by the whole process and lost
     * on restart.
     */
    private static Boolean pending;

    private static class ModeData extends SavedData {
        private boolean enabled;

        private static ModeData load(CompoundTag tag) {
            ModeData data = new ModeData();
            data.enabled = tag.m_128471_("enabled");
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128379_("enabled", enabled);
            return tag;
        }
    }

    private static ModeData data(Level level) {
        // Always the overworld's storage, so every dimension shares one setting. A world with no
        // saved data gets a new ModeData with enabled false.
        return level.m_7654_().m_129783_().m_8895_().m_164861_(ModeData::load, ModeData::new, "noarmor_orthodox_mode");
    }

    /** A client-side level reads false. */
    public static boolean isEnabled(Level level) {
        // Both guards must run before data(), which goes through the level's server to the
        // overworld.
        if (level.f_46443_ || level.m_7654_() == null) return false;
        return data(level).enabled;
    }

    public static void setEnabled(Level level, boolean enabled) {
        ModeData data = data(level);
        data.enabled = enabled;
        data.m_77762_();
    }

    public static boolean hasPending() {
        return pending != null;
    }

    public static boolean getPending() {
        // Unset reads as false, so the toggle starts at off.
        return pending != null && pending;
    }

    public static void setPending(boolean enabled) {
        pending = enabled;
    }

    /**
     * Back to unset, so a later world does not inherit this choice.
     */
    public static void clear() {
        pending = null;
    }
}
