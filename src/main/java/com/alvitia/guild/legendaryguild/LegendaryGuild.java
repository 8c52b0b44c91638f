/*
 * Starts the guild plugin. It registers listeners and the /lguild command, hooks the Vault economy
 * and PlayerPoints into shared static fields, and reads every YAML file through load(). It also
 * schedules async tasks that reload guilds and check shop data, and can refresh attribute data for
 * online players. Two helpers are shared with other classes: one sends a sound packet to a single
 * player through ProtocolLib, and one runs configured command lists tagged [player], [console] or
 * [op].
 */
package com.alvitia.guild.legendaryguild;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.alvitia.guild.legendaryguild.Events.ChatEvent;
import com.alvitia.guild.legendaryguild.Events.ClickEvent;
import com.alvitia.guild.legendaryguild.Events.CloseEvent;
import com.alvitia.guild.legendaryguild.Events.JoinEvent;
import com.alvitia.guild.legendaryguild.Events.MoveEvent;
import com.alvitia.guild.legendaryguild.Events.TrChatEvent;
import com.alvitia.guild.legendaryguild.Gui.Apply;
import com.alvitia.guild.legendaryguild.Gui.AttrMenu;
import com.alvitia.guild.legendaryguild.Gui.GuildList;
import com.alvitia.guild.legendaryguild.Gui.GuildMembers;
import com.alvitia.guild.legendaryguild.Gui.GuildMenu;
import com.alvitia.guild.legendaryguild.Gui.GuildShop;
import com.alvitia.guild.legendaryguild.Gui.GuildTree;
import com.alvitia.guild.legendaryguild.Set.Config;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Set.message;
import com.alvitia.guild.legendaryguild.Utils.FileUtils;
import com.alvitia.guild.legendaryguild.Utils.ItemUtils;
import com.alvitia.guild.legendaryguild.Utils.ShopUtils;
import com.alvitia.guild.legendaryguild.commandTab.Cmd;

import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class LegendaryGuild extends JavaPlugin {

    public static Plugin plugin;
    public static Economy vault;
    public static PlayerPoints pp;

    @Override
    public void onEnable() {
        // Plugin startup logic
        plugin=this;
        Bukkit.getPluginManager().registerEvents(new JoinEvent(),this);
        Bukkit.getPluginManager().registerEvents(new MoveEvent(),this);
        Bukkit.getPluginManager().registerEvents(new CloseEvent(),this);
        Bukkit.getPluginManager().registerEvents(new ClickEvent(),this);

        Bukkit.getPluginCommand("lguild").setExecutor(new Cmd());

        // Needs a registered Economy provider; getRegistration returns null when there is none,
        // and getProvider would then fail during enable.
        vault = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();

        pp = (PlayerPoints) Bukkit.getServer().getPluginManager().getPlugin("PlayerPoints");

        // load has to run before Config.BungeeCord and Config.chat are read below.
        load();

        if (Config.BungeeCord){Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e开启BungeeCord模式");}

        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI")!=null){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e找到PlaceholderAPI！");
        }
        if (Bukkit.getPluginManager().getPlugin("Vault")!=null){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e找到Vault！");
        }
        if (Bukkit.getPluginManager().getPlugin("PlayerPoints")!=null){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e找到PlayerPoints！");
        }
        if (Bukkit.getPluginManager().getPlugin("TrChat")!=null) {
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e找到TrChat！");
            // TrChatEvent is registered only when TrChat is installed and Config.chat is "Trchat".
            // In every other case ChatEvent is registered, and it acts only when the mode is
            // "default".
            if (Config.chat.equals("Trchat")) {
                Bukkit.getPluginManager().registerEvents(new TrChatEvent(), this);
            }else Bukkit.getPluginManager().registerEvents(new ChatEvent(), this);
        }else {
            Bukkit.getPluginManager().registerEvents(new ChatEvent(), this);
        }


        Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");

        new BukkitRunnable(){
            @Override
            public void run(){
                Guilds.loadGuilds();
                ShopUtils.checkShopData();
            }
        }.runTaskTimerAsynchronously(this, 20,200);
        // AttrMenu.enable is read once, at startup, so a later reload neither starts nor stops
        // this task.
        if (AttrMenu.enable){
            new BukkitRunnable(){
                @Override
                public void run(){
                    AttrMenu.upDataOnline();
                }
            }.runTaskTimerAsynchronously(this, 0,100);
        }
    }

    /**
     * Copies out the files that are missing and loads every file; onEnable and /lguild reload run it.
     */
    public static void load() {
        // Each get* call comes before the loaders below, which then read the file contents into
        // static state.
        FileUtils.getConfigYml();
        FileUtils.getMessageYml();
        FileUtils.getGuildsYml();
        FileUtils.getApplyYml();
        FileUtils.getGuildListYml();
        FileUtils.getTreeYml();
        FileUtils.getGuildShopYml();
        FileUtils.getShopYml();
        FileUtils.getShopDataYml();
        FileUtils.getItemYml();
        FileUtils.getGuildMenuYml();
        FileUtils.getTributeYml();
        FileUtils.getAttrMenuYml();
        FileUtils.getAttrYml();

        AttrMenu.load();
        Config.loadConfig();
        message.loadConfig();
        Guilds.loadGuilds();
        Apply.load();
        GuildList.load();
        GuildTree.load();
        GuildMembers.load();
        GuildShop.load();
        ShopUtils.load();
        GuildMenu.load();
        ItemUtils.loadSaveItem();
        ItemUtils.loadTributes();
    }

    @Override
    public void onDisable() {
    }
    /**
     * Builds a NAMED_SOUND_EFFECT packet and sends it only to p, so no other player hears it. It
     * writes fields by index: the sound, the ambient category, the player's block coordinates,
     * 100f for both floats and 10 for the long.
     */
    public static void Sound(Player p, Sound s) {

        PacketContainer pa = new PacketContainer(PacketType.Play.Server.NAMED_SOUND_EFFECT);
        pa.getSoundEffects().write(0, s);
        pa.getSoundCategories().write(0, EnumWrappers.SoundCategory.AMBIENT);
        pa.getIntegers().write(0, p.getLocation().getBlockX());
        pa.getIntegers().write(1, p.getLocation().getBlockY());
        pa.getIntegers().write(2, p.getLocation().getBlockZ());
        pa.getFloat().write(0, 100f);
        pa.getFloat().write(1, 100f);
        pa.getLongs().write(0, 10l);
        ProtocolLibrary.getProtocolManager().sendServerPacket(p, pa);
    }

    public static void runCmd(List<String> cmds, Player p){
        for (String cmd : cmds){
            // The command is the text after the first ']'. For example, "[console]give %player%
            // diamond" for player Steve runs "give Steve diamond" from the console. With no ']'
            // present, indexOf gives -1 and the whole string is kept.
            String run = cmd.substring(cmd.indexOf("]")+1);
            // Tags are found with contains and are not exclusive, so a line holding several tags
            // runs once for each tag.
            if (cmd.contains("[player]")){
                p.chat("/"+run.replace("%player%",p.getName()));
            }
            if (cmd.contains("[console]")){
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(),run.replace("%player%",p.getName()));
            }
            if (cmd.contains("[op]")){
                if (p.isOp()){
                    p.chat("/"+run.replace("%player%",p.getName()));
                }else {
                    // Op is granted only for the length of this one chat command and then removed
                    // again.
                    p.setOp(true);
                    p.chat("/"+run.replace("%player%",p.getName()));
                    p.setOp(false);
                }
            }
        }
    }
}
