// Replacement for Goety (not the real class): only what the noarmor mod uses.
package com.Polarice3.Goety.common.magic;

public class SpellStat {
    private int range = 16;

    public int getRange() { return range; }

    public SpellStat setRange(int range) {
        this.range = range;
        return this;
    }
}
