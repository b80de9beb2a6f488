// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
