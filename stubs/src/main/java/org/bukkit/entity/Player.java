// Stand-in for a Bukkit player on the stand-in server: what is sent to him is printed as
// "[name] ...", his commands and chat go through the server, and he holds an inventory of 36
// slots and at most one open inventory.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.arasple.mc.trchat.api.event.TrChatEvent;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class Player implements OfflinePlayer, CommandSender {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location = new Location(Bukkit.getWorld("world"), 0, 64, 0);
    private Inventory open;
    private boolean op;
    private boolean online = true;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Prints a line that this player sees. */
    public void show(String line) {
        Bukkit.out.println("[" + name + "] " + line);
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    /** A line starting with "/" runs that command; other text is chat, seen by everyone unless a listener cancels it. */
    public void chat(String message) {
        if (message.startsWith("/")) {
            Bukkit.dispatchCommand(this, message.substring(1));
            return;
        }
        if (Bukkit.getPluginManager().getPlugin("TrChat") != null) {
            TrChatEvent trChat = new TrChatEvent(this, message);
            Bukkit.getPluginManager().callEvent(trChat);
            if (trChat.isCancelled()) return;
        }
        PlayerChatEvent event = new PlayerChatEvent(this, message);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.show("<" + name + "> " + message);
        }
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        // No PlayerTeleportEvent fires, unlike Bukkit, so listeners never see a teleport.
        this.location = location;
        show("teleported to " + location);
    }

    /** The player walks to another location: a PlayerMoveEvent fires first. */
    public void move(Location to) {
        Bukkit.getPluginManager().callEvent(new PlayerMoveEvent(this, location, to));
        // The move always happens; Bukkit's PlayerMoveEvent can be cancelled.
        location = to;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The inventory the player has open, or null. */
    public Inventory getOpenInventory() {
        // May give null here; Bukkit gives an InventoryView, the player's own inventory when
        // nothing else is open.
        return open;
    }

    /** As on the real server, the inventory already open is closed first. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
        show("opens " + inventory.getTitle());
    }

    public void closeInventory() {
        if (open == null) return;
        Inventory closed = open;
        open = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
    }

    /** Prints the message, read as the strings (writeUTF) that a BungeeCord message is made of. */
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!Bukkit.getMessenger().isOutgoingChannelRegistered(channel)) {
            throw new IllegalArgumentException("Plugin channel " + channel + " is not registered");
        }
        List<String> words = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
            while (in.available() > 0) words.add(in.readUTF());
        } catch (IOException e) {
            words.add(message.length + " bytes");
        }
        show("plugin message " + channel + ": " + String.join(" ", words));
    }

    public boolean isOnline() {
        return online;
    }

    /** The player leaves: his open inventory is closed and he is no longer online. */
    public void quit() {
        closeInventory();
        online = false;
        Bukkit.players.remove(name);
    }
}
