// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit.craftbukkit.v1_18_R2;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

/** The start example: does the server's part in starting the plug-in jar named by the first argument. */
public final class StartExample {
    private StartExample() {
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer();
        World world = server.addWorld(new World("world"));
        Bukkit.setServer(server);
        File jar = new File(args[0]);
        File pluginsFolder = Files.createTempDirectory("plugins").toFile();
        JavaPluginLoader loader = new JavaPluginLoader(server);
        PluginDescriptionFile description = loader.readDescription(jar);
        System.out.println("Stand-in server " + server.getClass().getPackage().getName() + ", world '" + world.getName() + "'");
        System.out.println("plugin.yml: " + description.getName() + " " + description.getVersion() + ", main class "
                + description.getMain() + ", commands " + description.getCommands());
        try {
            JavaPlugin plugin = loader.loadPlugin(jar, pluginsFolder);
            System.out.println("Created " + plugin.getClass().getName() + "; enabling it");
            server.getPluginManager().enablePlugin(plugin);
            System.out.println("Enabled: " + plugin.isEnabled());
            server.getPluginManager().disablePlugin(plugin);
            System.out.println("Disabled: " + !plugin.isEnabled());
        } catch (Throwable e) {
            System.out.println("The plug-in did not start: " + e);
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                System.out.println("  caused by " + cause);
                for (StackTraceElement frame : cause.getStackTrace()) {
                    if (!frame.getClassName().startsWith("java.")) {
                        System.out.println("    at " + frame);
                        break;
                    }
                }
            }
            System.exit(1);
        }
    }
}
