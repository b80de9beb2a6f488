// Replacement for the Curios API (not the real class): only what the noarmor mod uses.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Map;

import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    /** The non-empty stacks in the slots of that slot type. */
    List<SlotResult> findCurios(String identifier);
}
