// Stand-in for Forge's ForgeConfigSpec: config values with defaults and comments, read from a TOML file by NightConfig.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads every value from the file; a missing file or a missing or invalid entry gets its default, written with its comment. */
    public void load(Path file) {
        try (CommentedFileConfig config = CommentedFileConfig.of(file)) {
            config.load();
            boolean changed = false;
            for (ConfigValue<?> value : values) {
                changed |= value.read(config);
            }
            if (changed) config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            // Any invalid element resets the whole list to its default; Forge drops just those
            // elements and resets only an empty or emptied list.
            ConfigValue<List<? extends T>> value = new ConfigValue<>(path, comment, defaultValue,
                    stored -> stored instanceof List<?> list && list.stream().allMatch(elementValidator));
            values.add(value);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;

        private ConfigValue(String path, String comment, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        public T get() {
            return value;
        }

        /** Takes the stored entry if it is valid, else writes the default; true when the file changed. */
        @SuppressWarnings("unchecked")
        private boolean read(CommentedConfig config) {
            Object stored = config.get(path);
            if (validator.test(stored)) {
                value = (T) stored;
                return false;
            }
            value = defaultValue;
            config.set(path, defaultValue);
            config.setComment(path, comment);
            return true;
        }
    }
}
