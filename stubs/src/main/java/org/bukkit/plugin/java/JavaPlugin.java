// Stand-in for Bukkit's JavaPlugin: a plug-in with its data folder plugins/<name>, enabled by the
// stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private String name;

    /** Called by the server before onEnable, with the name from plugin.yml. */
    public void init(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Copies a file out of the plug-in's jar into its data folder, making the folders it needs. */
    @Override
    public void saveResource(String resourcePath, boolean replace) {
        File file = new File(new File("plugins", name), resourcePath);
        // An existing file is kept silently here; Bukkit also logs a warning.
        if (file.exists() && !replace) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
