// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit.configuration.serialization;

import java.util.Map;

/** A value a configuration saves as a map; the class also has a static deserialize(Map) that builds it again. */
public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
