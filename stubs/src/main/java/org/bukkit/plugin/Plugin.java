// Stand-in for Bukkit's Plugin: a loaded plug-in, known by its name.
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    void saveResource(String resourcePath, boolean replace);
}
