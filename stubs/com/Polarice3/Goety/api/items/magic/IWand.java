// Replacement for Goety (not the real class): only what the noarmor mod uses.
package com.Polarice3.Goety.api.items.magic;

public interface IWand {}
