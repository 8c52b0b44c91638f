// Stand-in for a Minecraft server (the host) with the Vault, PlayerPoints, PlaceholderAPI, TrChat,
// AttributePlus and ProtocolLib plug-ins present. Run in a run folder, it enables each jar in
// plugins/ by its plugin.yml, then reads console lines from standard input, one action a line, and
// prints what players and the console see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.serverct.ersha.api.AttributeAPI;

public class StandInServer {

    private static final String USAGE = "[Server] Lines: join <player> | quit <player> | op <player> | cmd <player> <command>"
            + " | console <command> | chat <player> <text> | click <player> <slot> [left|right|shift_left|shift_right]"
            + " | put <player> <slot> <MATERIAL> <amount> [name] | give <player> <MATERIAL> <amount> [name] | close <player>"
            + " | move <player> <x> <y> <z> [world] | show <player> | money <player> [amount] | points <player> [amount]"
            + " | attrs <player> | wait <ticks> | stop";
    /** Vault balances by player name. */
    private static final Map<String, Double> balances = new HashMap<>();
    private static final PlayerPoints playerPoints = new PlayerPoints();

    public static void main(String[] args) throws IOException {
        Bukkit.out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        start();
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        // Each jar is enabled as soon as it is found, in the order listFiles gives, which is
        // unspecified; a real server loads every plug-in first, calls onLoad, and enables them in
        // the order that depend and softdepend in plugin.yml require.
        for (File jar : jars == null ? new File[0] : jars) {
            enable(new URLClassLoader(new URL[]{jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        Bukkit.out.println("[Server] Done. " + USAGE.substring(9));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            line(line);
        }
        Bukkit.out.println("[Server] Stopping");
    }

    /** Puts the other plug-ins on the server, each under its plug-in name, and registers Vault's economy. */
    public static void start() {
        for (String name : new String[]{"Vault", "PlaceholderAPI", "TrChat", "AttributePlus", "ProtocolLib"}) {
            JavaPlugin plugin = new JavaPlugin() {
            };
            plugin.init(name);
            Bukkit.getPluginManager().plugins.put(name, plugin);
        }
        playerPoints.init("PlayerPoints");
        Bukkit.getPluginManager().plugins.put("PlayerPoints", playerPoints);
        Bukkit.getServicesManager().register(Economy.class, new Economy() {
            @Override
            public boolean has(String playerName, double amount) {
                return balances.getOrDefault(playerName, 0.0) >= amount;
            }

            @Override
            public void withdrawPlayer(String playerName, double amount) {
                balances.put(playerName, balances.getOrDefault(playerName, 0.0) - amount);
            }
        });
    }

    /** Enables the plug-in whose plugin.yml the class loader holds: its main class, name and commands. */
    public static void enable(ClassLoader loader) throws IOException {
        URL description = loader instanceof URLClassLoader ? ((URLClassLoader) loader).findResource("plugin.yml") : loader.getResource("plugin.yml");
        YamlConfiguration yml;
        try (Reader reader = new InputStreamReader(description.openStream(), StandardCharsets.UTF_8)) {
            yml = YamlConfiguration.loadConfiguration(reader);
        }
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName(yml.getString("main"), true, loader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + yml.getString("name"), e);
        }
        plugin.init(yml.getString("name"));
        if (yml.getConfigurationSection("commands") != null) {
            for (String command : yml.getConfigurationSection("commands").getKeys(false)) {
                Bukkit.commands.put(command, new PluginCommand());
            }
        }
        Bukkit.getPluginManager().plugins.put(plugin.getName(), plugin);
        Bukkit.out.println("[Server] Enabling " + plugin.getName() + " v" + yml.getString("version"));
        plugin.onEnable();
    }

    /** Runs one console line; a wrong one prints the usage. */
    public static void line(String line) {
        String[] word = line.trim().split(" +");
        try {
            Player player = word[0].equals("join") || word[0].equals("money") || word[0].equals("points")
                    || word[0].equals("console") || word[0].equals("wait") ? null : online(word[1]);
            switch (word[0]) {
                case "join" -> {
                    if (Bukkit.players.containsKey(word[1])) throw new IllegalArgumentException();
                    Player joined = new Player(word[1]);
                    Bukkit.players.put(word[1], joined);
                    // The join message is fixed and printed before PlayerJoinEvent is fired, so a
                    // listener cannot change or hide it, unlike a real server, which broadcasts
                    // the event's join message after the listeners have run.
                    Bukkit.out.println("[Server] " + word[1] + " joined the game");
                    Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(joined));
                }
                case "quit" -> {
                    player.quit();
                    Bukkit.out.println("[Server] " + word[1] + " left the game");
                }
                case "op" -> player.setOp(true);
                case "cmd" -> player.chat("/" + rest(line, 2));
                case "console" -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), rest(line, 1));
                case "chat" -> player.chat(rest(line, 2));
                case "click" -> {
                    String type = word.length > 3 ? word[3] : "left";
                    if (!List.of("left", "right", "shift_left", "shift_right").contains(type)) throw new IllegalArgumentException();
                    Bukkit.getPluginManager().callEvent(new InventoryClickEvent(player, open(player), Integer.parseInt(word[2]),
                            type.endsWith("right"), type.startsWith("shift")));
                }
                case "put" -> open(player).setItem(Integer.parseInt(word[2]), item(word[3], word[4], rest(line, 5)));
                case "give" -> player.getInventory().addItem(item(word[2], word[3], rest(line, 4)));
                case "close" -> player.closeInventory();
                case "move" -> {
                    Location to = new Location(word.length > 5 ? Bukkit.getWorld(word[5]) : player.getWorld(),
                            Double.parseDouble(word[2]), Double.parseDouble(word[3]), Double.parseDouble(word[4]));
                    if (to.getWorld() == null) throw new IllegalArgumentException();
                    player.move(to);
                }
                case "show" -> {
                    Inventory inventory = player.getOpenInventory() != null ? player.getOpenInventory() : player.getInventory();
                    player.show("sees " + inventory.getTitle());
                    for (int slot = 0; slot < inventory.getSize(); slot++) {
                        if (inventory.getItem(slot) != null) player.show("  " + slot + ": " + inventory.getItem(slot));
                    }
                }
                case "money" -> {
                    if (word.length > 2) balances.put(word[1], Double.parseDouble(word[2]));
                    Bukkit.out.println("[Vault] " + word[1] + ": " + balances.getOrDefault(word[1], 0.0));
                }
                case "points" -> {
                    if (word.length > 2) playerPoints.getAPI().set(Bukkit.getOfflinePlayer(word[1]).getUniqueId(), Integer.parseInt(word[2]));
                    Bukkit.out.println("[PlayerPoints] " + word[1] + ": " + playerPoints.getAPI().look(Bukkit.getOfflinePlayer(word[1]).getUniqueId()));
                }
                case "attrs" -> Bukkit.out.println("[AttributePlus] " + word[1] + ": " + AttributeAPI.getAttrData(player).getApiSourceAttribute());
                // Ticks pass only here, all at once and in this console line's thread, whereas a
                // real server ticks on its own about twenty times a second.
                case "wait" -> Bukkit.getScheduler().advance(Long.parseLong(word[1]));
                default -> throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            Bukkit.out.println(USAGE);
        }
    }

    private static Player online(String name) {
        if (Bukkit.getPlayer(name) == null) throw new IllegalArgumentException();
        return Bukkit.getPlayer(name);
    }

    private static Inventory open(Player player) {
        if (player.getOpenInventory() == null) throw new IllegalArgumentException();
        return player.getOpenInventory();
    }

    /** The text after the first words of a line. */
    private static String rest(String line, int words) {
        String[] parts = line.trim().split(" +", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    /** An item as the console names it; '&' colour codes in its name become '§' codes. */
    private static ItemStack item(String material, String amount, String name) {
        ItemStack item = new ItemStack(Material.valueOf(material), Integer.parseInt(amount), (short) 0);
        if (!name.isEmpty()) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
            item.setItemMeta(meta);
        }
        return item;
    }
}
