// Stand-in for Forge 47 (not the real class): only what the noarmor mod uses.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {}
