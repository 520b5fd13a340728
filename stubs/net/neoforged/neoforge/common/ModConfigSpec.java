// Stand-in for NeoForge's ModConfigSpec: a built list of values, each with a path, a default and a current value.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment text is dropped here; NeoForge keeps it and writes it into the config file.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            // min and max are not kept, so no value is checked against the range as NeoForge does.
            return add(new IntValue(path(name), defaultValue));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private List<String> path(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return List.copyOf(full);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        /**
         * Gives the value even before any config is loaded, where NeoForge throws.
         */
        public T get() {
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue) {
            super(path, defaultValue);
        }
    }
}
