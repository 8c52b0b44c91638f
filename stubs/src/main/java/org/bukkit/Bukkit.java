// Stand-in for the Bukkit API's static entry point: here it also holds the stand-in server's
// state (online players, worlds, commands) and prints what players and the console see.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    /** Where every line that a player or the console sees is printed. */
    public static PrintStream out = System.out;
    public static final Map<String, Player> players = new LinkedHashMap<>();
    public static final Map<String, PluginCommand> commands = new HashMap<>();
    private static final Map<String, World> worlds = new HashMap<>();
    private static final Server server = new Server();
    private static final ServicesManager services = new ServicesManager();
    private static final BukkitScheduler scheduler = new BukkitScheduler();
    private static final Messenger messenger = new Messenger();
    private static final ConsoleCommandSender console = new ConsoleCommandSender();

    static {
        for (String name : new String[]{"world", "world_nether"}) {
            worlds.put(name, new World(name));
        }
    }

    public static Server getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static ServicesManager getServicesManager() {
        return services;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static Messenger getMessenger() {
        return messenger;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public static PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Exact and case-sensitive here, while Bukkit's getPlayer also matches a case-insensitive
     * prefix of an online player's name.
     */
    public static Player getPlayer(String name) {
        return players.get(name);
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        Player online = players.get(name);
        return online != null ? online : () -> name;
    }

    public static Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public static World getWorld(String name) {
        return worlds.get(name);
    }

    /**
     * The owner is ignored and the size is unchecked here, while Bukkit requires a chest size that
     * is a multiple of 9.
     */
    public static Inventory createInventory(Player owner, int size, String title) {
        return new Inventory(size, title);
    }

    /** Runs a command line as the sender; one that no plug-in registers is only printed as run. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // The label is looked up as typed, while Bukkit lowercases it before the lookup.
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            out.println("[Server] " + sender.getName() + " ran /" + commandLine);
            return false;
        }
        try {
            return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            out.println("[Server] Unhandled exception executing command '" + commandLine + "'");
            e.printStackTrace(out);
            return false;
        }
    }
}
