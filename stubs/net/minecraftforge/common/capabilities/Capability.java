// Stand-in for Forge 47 (not the real class): only what the noarmor mod uses.
package net.minecraftforge.common.capabilities;

public record Capability<T>(String name) {}
