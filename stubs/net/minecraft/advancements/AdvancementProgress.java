// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.advancements;

/** Progress of one advancement; the stand-in's advancements have one criterion. */
public class AdvancementProgress {
    private boolean done;

    public boolean m_8193_() { return done; }

    /**
     * Any criterion name completes it here; the game grants only criteria the advancement has.
     */
    public boolean m_8196_(String criterion) {
        boolean was = done;
        done = true;
        return !was;
    }
}
