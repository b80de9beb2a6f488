// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
    }
}
