// Replacement for Goety (not the real class): only what the noarmor mod uses.
package com.Polarice3.Goety.api.entities.ally;

import com.Polarice3.Goety.api.entities.IOwned;

public interface IServant extends IOwned {
    boolean isWandering();
    void setWandering(boolean wandering);
    boolean isStaying();
    void setStaying(boolean staying);
    boolean isGuardingArea();
    void setGuardingArea(boolean guarding);
}
