// Stand-in for Forge 47 (not the real class): only what the noarmor mod uses.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Wraps a supplier, or none when empty. Unlike Forge, which resolves once and caches the value,
 * each resolve here calls the supplier again.
 */
public class LazyOptional<T> {
    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }
    public static <T> LazyOptional<T> empty() { return new LazyOptional<>(null); }

    public boolean isPresent() { return supplier != null; }
    public Optional<T> resolve() { return supplier == null ? Optional.empty() : Optional.of(supplier.get()); }
    public void ifPresent(Consumer<? super T> consumer) { resolve().ifPresent(consumer); }
    public T orElse(T other) { return resolve().orElse(other); }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        return supplier == null ? empty() : of(() -> mapper.apply(supplier.get()));
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }
}
