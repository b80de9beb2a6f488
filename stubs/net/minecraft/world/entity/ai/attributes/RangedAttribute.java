// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.world.entity.ai.attributes;

/**
 * NaN passes through the clamp in this stub, while Minecraft turns it into the minimum.
 */
public class RangedAttribute extends Attribute {
    private final double min, max;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        this.min = min;
        this.max = max;
    }

    /** The value is kept within the attribute's range. */
    @Override
    public double m_6740_(double value) { return Math.max(min, Math.min(max, value)); }
}
