// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A configuration read and written as YAML through snakeyaml; serializable values are kept as maps under "==". */
public class YamlConfiguration extends FileConfiguration {
    private static final String TYPE_KEY = "==";

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try {
                config.load(file);
            } catch (Exception e) {
                // Only printed here; Bukkit logs the failure and likewise returns the empty
                // configuration.
                e.printStackTrace();
            }
        }
        return config;
    }

    @Override
    public String saveToString() {
        String text = yaml().dump(toPlain(toMap()));
        return text.equals("{}\n") ? "" : text;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            loaded = yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("not valid YAML", e);
        }
        if (loaded != null && !(loaded instanceof Map)) throw new InvalidConfigurationException("not a YAML map", null);
        values.clear();
        if (loaded != null) ((Map<Object, Object>) loaded).forEach((key, value) -> set(String.valueOf(key), fromPlain(value)));
    }

    private static Object toPlain(Object value) {
        if (value instanceof ConfigurationSerializable serializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            // The class name is always written in this stub; Bukkit writes the alias the class is
            // registered under, which can differ.
            map.put(TYPE_KEY, value.getClass().getName());
            map.putAll(serializable.serialize());
            return map;
        }
        if (value instanceof Map<?, ?> map) {
            Map<Object, Object> plain = new LinkedHashMap<>();
            map.forEach((k, v) -> plain.put(k, toPlain(v)));
            return plain;
        }
        if (value instanceof List<?> list) {
            List<Object> plain = new ArrayList<>();
            list.forEach(v -> plain.add(toPlain(v)));
            return plain;
        }
        return value;
    }

    private static Object fromPlain(Object value) {
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> built = new LinkedHashMap<>();
            map.forEach((k, v) -> built.put(String.valueOf(k), fromPlain(v)));
            if (built.get(TYPE_KEY) instanceof String type) {
                try {
                    // Only a static deserialize(Map) is tried here; Bukkit also accepts a static
                    // valueOf(Map) or a constructor taking a Map.
                    return Class.forName(type).getMethod("deserialize", Map.class).invoke(null, built);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("cannot build a " + type, e);
                }
            }
            return built;
        }
        if (value instanceof List<?> list) {
            List<Object> built = new ArrayList<>();
            list.forEach(v -> built.add(fromPlain(v)));
            return built;
        }
        return value;
    }
}
