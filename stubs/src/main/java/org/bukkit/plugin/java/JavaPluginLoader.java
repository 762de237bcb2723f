// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

/** Loads a plug-in jar as a server does: reads its plugin.yml and creates its main class. */
public class JavaPluginLoader {
    private final Server server;

    public JavaPluginLoader(Server server) {
        this.server = server;
    }

    public PluginDescriptionFile readDescription(File jar) throws IOException {
        try (JarFile file = new JarFile(jar)) {
            if (file.getEntry("plugin.yml") == null) throw new IOException(jar + " holds no plugin.yml");
            try (InputStream in = file.getInputStream(file.getEntry("plugin.yml"))) {
                return new PluginDescriptionFile((Map<?, ?>) new Yaml().load(in));
            }
        }
    }

    /** Creates the plug-in's main class; its data folder is a folder of the plug-in's name in pluginsFolder. */
    public JavaPlugin loadPlugin(File jar, File pluginsFolder) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description = readDescription(jar);
        ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
        Class<? extends JavaPlugin> main = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
        JavaPlugin plugin = main.getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(pluginsFolder, description.getName()), loader);
        // Registers the plug-in and calls onLoad here; in Bukkit the server does both after
        // loading.
        server.getPluginManager().addPlugin(plugin);
        plugin.onLoad();
        return plugin;
    }
}
