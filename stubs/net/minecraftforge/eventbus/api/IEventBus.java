// Stand-in for Forge 47 (not the real class): only what the noarmor mod uses.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Finds @SubscribeEvent methods (instance methods of an object, static ones of a Class) and posts events to them by priority. */
public interface IEventBus {
    void register(Object target);

    /** Returns whether the event was cancelled. */
    boolean post(Event event);

    /** The stand-in bus behind every IEventBus. */
    static IEventBus create() {
        return new IEventBus() {
            private record Listener(Object owner, Method method, SubscribeEvent info) {}
            private final List<Listener> listeners = new ArrayList<>();

            @Override
            public void register(Object target) {
                boolean statics = target instanceof Class<?>;
                Class<?> type = statics ? (Class<?>) target : target.getClass();
                for (Method m : type.getMethods()) {
                    SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
                    // Methods with another parameter count are skipped here, while Forge throws
                    // IllegalArgumentException for them.
                    if (info == null || m.getParameterCount() != 1 || Modifier.isStatic(m.getModifiers()) != statics) continue;
                    listeners.add(new Listener(statics ? null : target, m, info));
                }
                listeners.sort(Comparator.comparing(l -> l.info().priority()));
            }

            @Override
            public boolean post(Event event) {
                for (Listener l : List.copyOf(listeners)) {
                    if (!l.method().getParameterTypes()[0].isInstance(event)) continue;
                    if (event.isCanceled() && !l.info().receiveCanceled()) continue;
                    try {
                        l.method().invoke(l.owner(), event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                    }
                }
                return event.isCanceled();
            }
        };
    }
}
