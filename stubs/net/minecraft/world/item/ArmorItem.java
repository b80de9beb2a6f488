// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.world.item;

/** Armour with its defence and toughness (the real one takes them from an ArmorMaterial). */
public class ArmorItem extends Item {
    private final int defense;
    private final float toughness;

    public ArmorItem(int defense, float toughness, Properties properties) {
        super(properties.m_41487_(1));
        this.defense = defense;
        this.toughness = toughness;
    }

    public int m_40404_() { return defense; }
    public float m_40405_() { return toughness; }
}
