// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int amplifier;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }
    /**
     * ambient, visible and showIcon are dropped here; Minecraft keeps them on the instance.
     */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_267577_() { return duration == -1; }

    /** Keeps the stronger effect: a higher amplifier replaces this one, the same one takes the longer duration. */
    public boolean m_19558_(MobEffectInstance other) {
        boolean longer = duration != -1 && (other.duration == -1 || other.duration > duration);
        if (other.amplifier < amplifier || other.amplifier == amplifier && !longer) return false;
        amplifier = other.amplifier;
        duration = other.duration;
        return true;
    }

    /** Applies one tick of the effect and counts down; false once it has run out. */
    public boolean m_19552_(net.minecraft.world.entity.LivingEntity entity, Runnable onUpdate) {
        if (duration == 0) return false;
        if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
        if (duration > 0) duration--;
        return duration != 0;
    }
}
