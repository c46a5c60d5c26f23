// Stand-in for NeoForge's ModConfigSpec (not the real class): typed config values with defaults, checks and a TOML file.
package net.neoforged.neoforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        for (ConfigValue<?> value : this.values) {
            value.spec = this;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load(Path file) {
        this.file = file;
        boolean fix = !Files.exists(file);
        try (CommentedFileConfig config = open(file)) {
            if (!fix) {
                config.load();
            }
            for (ConfigValue<?> value : values) {
                fix |= !value.read(config.get(value.path));
            }
        }
        loaded = true;
        if (fix) {
            save();
        }
    }

    public void unload() {
        loaded = false;
        for (ConfigValue<?> value : values) {
            value.value = null;
        }
    }

    public void save() {
        if (file == null) {
            return;
        }
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        try (CommentedFileConfig config = open(file)) {
            for (ConfigValue<?> value : values) {
                config.set(value.path, value.value == null ? value.defaultValue : value.value);
                if (value.comment != null) {
                    config.setComment(value.path, " " + value.comment);
                }
            }
            config.save();
        }
    }

    private static CommentedFileConfig open(Path file) {
        return CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        /**
         * Adds the name as a single path element, dots included, unlike NeoForge, which splits a
         * dotted name into several elements.
         */
        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue, v -> v instanceof Boolean);
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<T>(), name, defaultValue, v -> defaultValue.getClass().isInstance(v));
        }

        public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<T>(), name, defaultValue, validator);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(), name, defaultValue, v -> v instanceof Double d && d >= min && d <= max);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(), name, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String name, T defaultValue, Predicate<Object> validator) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            value.path = List.copyOf(full);
            value.defaultValue = defaultValue;
            value.validator = validator;
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        ModConfigSpec spec;
        List<String> path;
        T defaultValue;
        Predicate<Object> validator;
        String comment;
        T value;

        ConfigValue() {
        }

        public List<String> getPath() {
            return path;
        }

        public T get() {
            if (spec == null || !spec.loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public void set(T value) {
            this.value = value;
        }

        boolean read(Object raw) {
            T read = raw == null ? null : convert(raw);
            value = read == null ? defaultValue : read;
            return read != null;
        }

        @SuppressWarnings("unchecked")
        private T convert(Object raw) {
            Object v = raw;
            if (defaultValue instanceof Integer && raw instanceof Number n && n.doubleValue() == n.intValue()) {
                v = n.intValue();
            } else if (defaultValue instanceof Double && raw instanceof Number n) {
                v = n.doubleValue();
            }
            return validator.test(v) ? (T) v : null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }
}
