// Stand-in for net.minecraft.core.component.DataComponentMap (Minecraft 1.21.1): component values by type.
package net.minecraft.core.component;

import java.util.*;
import javax.annotation.Nullable;

public interface DataComponentMap {
    @Nullable
    <T> T get(DataComponentType<? extends T> type);

    Set<DataComponentType<?>> keySet();

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T v = get(type);
        return v != null ? v : defaultValue;
    }

    default boolean has(DataComponentType<?> type) { return get(type) != null; }

    static Builder builder() { return new Builder(); }

    final class Builder {
        private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, @Nullable T value) {
            if (value == null) map.remove(type);
            else map.put(type, value);
            return this;
        }

        public Builder addAll(DataComponentMap other) {
            other.keySet().forEach(t -> map.put(t, other.get(t)));
            return this;
        }

        @SuppressWarnings("unchecked")
        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> m = new LinkedHashMap<>(map);
            return new DataComponentMap() {
                public <T> T get(DataComponentType<? extends T> type) { return (T) m.get(type); }

                public Set<DataComponentType<?>> keySet() { return m.keySet(); }
            };
        }
    }
}
