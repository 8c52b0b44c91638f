// Stand-in for Bukkit's PluginCommand: a command that a plug-in's plugin.yml declares.
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        // Null until set; Bukkit falls back to the owning plug-in.
        return executor;
    }
}
