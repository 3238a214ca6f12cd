// Stand-in for net.neoforged.neoforge.common.ModConfigSpec (NeoForge 21.1): typed config values; each holds its default until set.
package net.neoforged.neoforge.common;

import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    // Sections and comments only shape the config file, which the stand-in does not write.
    public static class Builder {
        public Builder comment(String... comment) { return this; }

        public Builder push(String section) { return this; }

        public Builder pop() { return this; }

        public BooleanValue define(String path, boolean defaultValue) { return new BooleanValue(defaultValue); }

        /**
         * Range is ignored here, unlike NeoForge, which enforces it.
         */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return new IntValue(defaultValue); }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return new DoubleValue(defaultValue); }

        public ModConfigSpec build() { return new ModConfigSpec(); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private T value;

        ConfigValue(T defaultValue) { value = defaultValue; }

        /**
         * Returns the default at once; NeoForge throws if read before the config is loaded.
         */
        public T get() { return value; }

        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Boolean defaultValue) { super(defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Integer defaultValue) { super(defaultValue); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Double defaultValue) { super(defaultValue); }
    }
}
