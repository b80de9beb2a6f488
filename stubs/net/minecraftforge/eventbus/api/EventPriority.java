// Stand-in for Forge 47 (not the real class): only what the noarmor mod uses.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
