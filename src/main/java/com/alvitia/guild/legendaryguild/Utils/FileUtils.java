/*
 * Locates, creates on demand and loads the plugin's YAML files, returning a fresh
 * YamlConfiguration read from disk on each call. The guild, shop data, item and per-player data
 * files move under Config.filePath when Config.BungeeCord is set, and the first three are created
 * as empty files when absent. Message, GUI, shop, tribute, attribute and config files always live
 * under ./plugins/LegendaryGuild and, when absent, are copied from the resources bundled in the
 * plugin. getPlayerData only reads and creates nothing; checkPlayerData is the method here that
 * writes a new player file or refreshes its daily fields.
 */
package com.alvitia.guild.legendaryguild.Utils;

import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Set.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileUtils {


    /**
     * Picks the local path first and swaps it for the shared one under Config.filePath when
     * BungeeCord mode is on; either way a missing file is created empty, announced on the console,
     * and then read back.
     */
    public static YamlConfiguration getGuildsYml(){
        File file = new File("./plugins/LegendaryGuild","Guilds.yml");
        if (Config.BungeeCord){
             file = new File(Config.filePath + "/LegendaryGuild","Guilds.yml");
             if (!file.exists()){
                 try {
                     // Loading a file that does not exist yields an empty configuration, and
                     // saving it writes an empty Guilds.yml, creating parent folders, so later
                     // loads find a file.
                     YamlConfiguration yml =  YamlConfiguration.loadConfiguration(file);
                     yml.save(file);
                 } catch (IOException e) {
                     // Disk errors are rethrown unchecked, so the console notice below is skipped
                     // and the caller gets the exception instead of a configuration.
                     throw new RuntimeException(e);
                 }
                 Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成Guilds.yml");
             }
        }else {
            if (!file.exists()){
                try {
                    YamlConfiguration yml =  YamlConfiguration.loadConfiguration(file);
                    yml.save(file);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成Guilds.yml");
            }
        }
        // Reads the file again rather than returning the object just saved, so callers get a
        // separate instance on each call and changes to it are not written back unless the caller
        // saves it.
        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Same create-if-missing flow as getGuildsYml, for ShopData.yml, including the switch to
     * Config.filePath in BungeeCord mode.
     */
    public static YamlConfiguration getShopDataYml(){
        File file = new File("./plugins/LegendaryGuild","ShopData.yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath + "/LegendaryGuild","ShopData.yml");
            if (!file.exists()){
                try {
                    YamlConfiguration yml =  YamlConfiguration.loadConfiguration(file);
                    yml.save(file);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成ShopData.yml");
            }
        }else {
            if (!file.exists()){
                try {
                    YamlConfiguration yml =  YamlConfiguration.loadConfiguration(file);
                    yml.save(file);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成ShopData.yml");
            }
        }
        return YamlConfiguration.loadConfiguration(file);
    }


    /**
     * Same flow again for Item.yml; the two branches differ only in the base folder.
     */
    public static YamlConfiguration getItemYml(){
        File file = new File("./plugins/LegendaryGuild","Item.yml");
        if (Config.BungeeCord){
             file = new File(Config.filePath + "/LegendaryGuild","Item.yml");
             if (!file.exists()){
                 try {
                     YamlConfiguration yml =  YamlConfiguration.loadConfiguration(file);
                     yml.save(file);
                 } catch (IOException e) {
                     throw new RuntimeException(e);
                 }
                 Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成Item.yml");
             }
        }else {
            if (!file.exists()){
                try {
                    YamlConfiguration yml =  YamlConfiguration.loadConfiguration(file);
                    yml.save(file);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成Item.yml");
            }
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Unlike the data files above, this path ignores BungeeCord mode, and a missing file is
     * replaced by the copy shipped inside the plugin jar via saveResource; the replace flag is
     * true but only matters when the file already exists, which this check rules out.
     */
    public static YamlConfiguration getMessageYml(){
        File file = new File("./plugins/LegendaryGuild","message.yml");
        if (!file.exists()){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成message.yml");
            LegendaryGuild.plugin.saveResource("message.yml",true);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * GUI layouts sit in the Gui subfolder, and the resource path passed to saveResource carries
     * the same Gui/ prefix, so the copy lands in the plugin data folder's Gui subfolder, which
     * this method expects to be ./plugins/LegendaryGuild/Gui.
     */
    public static YamlConfiguration getApplyYml(){
        File file = new File("./plugins/LegendaryGuild/Gui","Apply.yml");
        if (!file.exists()){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成Apply.yml");
            LegendaryGuild.plugin.saveResource("Gui/Apply.yml",true);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public static YamlConfiguration getGuildMenuYml(){
        File file = new File("./plugins/LegendaryGuild/Gui","GuildMenu.yml");
        if (!file.exists()){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成GuildMenu.yml");
            LegendaryGuild.plugin.saveResource("Gui/GuildMenu.yml",true);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * The shipped default is copied out only when missing, as for message.yml; the loaded file is
     * always the one on disk, so edits there win over the bundled version.
     */
    public static YamlConfiguration getTributeYml(){
        File file = new File("./plugins/LegendaryGuild","tribute.yml");
        if (!file.exists()){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成tribute.yml");
            LegendaryGuild.plugin.saveResource("tribute.yml",true);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public static YamlConfiguration getAttrYml(){
        File file = new File("./plugins/LegendaryGuild","Attr.yml");
        if (!file.exists()){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成Attr.yml");
            LegendaryGuild.plugin.saveResource("Attr.yml",true);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public static YamlConfiguration getGuildListYml(){
        File file = new File("./plugins/LegendaryGuild/Gui","GuildList.yml");
        if (!file.exists()){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成GuildList.yml");
            LegendaryGuild.plugin.saveResource("Gui/GuildList.yml",true);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public static YamlConfiguration getAttrMenuYml(){
        File file = new File("./plugins/LegendaryGuild/Gui","AttrMenu.yml");
        if (!file.exists()){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成AttrMenu.yml");
            LegendaryGuild.plugin.saveResource("Gui/AttrMenu.yml",true);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public static YamlConfiguration getTreeYml(){
        File file = new File("./plugins/LegendaryGuild/Gui","GuildTree.yml");
        if (!file.exists()){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成GuildTree.yml");
            LegendaryGuild.plugin.saveResource("Gui/GuildTree.yml",true);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public static YamlConfiguration getShopYml(){
        File file = new File("./plugins/LegendaryGuild","Shop.yml");
        if (!file.exists()){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成Shop.yml");
            LegendaryGuild.plugin.saveResource("Shop.yml",true);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public static YamlConfiguration getGuildShopYml(){
        File file = new File("./plugins/LegendaryGuild/Gui","GuildShop.yml");
        if (!file.exists()){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成GuildShop.yml");
            LegendaryGuild.plugin.saveResource("Gui/GuildShop.yml",true);
        }
        return YamlConfiguration.loadConfiguration(file);
    }
    public static YamlConfiguration getGuildMembersYml(){
        File file = new File("./plugins/LegendaryGuild/Gui","GuildMembers.yml");
        if (!file.exists()){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成GuildMembers.yml");
            LegendaryGuild.plugin.saveResource("Gui/GuildMembers.yml",true);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Also reads only the local folder, regardless of Config.BungeeCord.
     */
    public static YamlConfiguration getConfigYml(){
        File file = new File("./plugins/LegendaryGuild","config.yml");
        if (!file.exists()){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成config.yml");
            LegendaryGuild.plugin.saveResource("config.yml",true);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Ensures the data file for the given name exists and is current for today: a new file is
     * filled with default values, while an existing one has its daily tree counters reset the
     * first time it is checked on a new day. The name becomes the file name as is, with .yml
     * appended.
     */
    public static void checkPlayerData(String p){
        File file = new File("./plugins/LegendaryGuild/Data",p+".yml");
        if (Config.BungeeCord){
             file = new File(Config.filePath + "/LegendaryGuild/Data",p+".yml");
        }
           if (!file.exists()){
                YamlConfiguration yml =  YamlConfiguration.loadConfiguration(file);
                Calendar cal = Calendar.getInstance();
                // Guild, position and date start as the same fixed placeholder text, points and
                // totals at zero, and the tree wish flag false.
                yml.set("Data.guild","无");
                yml.set("Data.position","无");
                yml.set("Data.points",0.0);
                yml.set("Data.pointsall",0.0);
                yml.set("Data.date","无");
                yml.set("Data.tree.wish",false);
                yml.set("Data.tree.free",0);
                yml.set("Data.tree.rare",0);
                yml.set("Data.tree.epic",0);
                yml.set("Data.tree.rareall",0);
                yml.set("Data.tree.epicall",0);

                // Stores the check day as day of month plus a one-based month, since
                // Calendar.MONTH counts from zero; on 5 March this writes date 5 and month 3.
                yml.set("Data.lastlogin.date",cal.get(Calendar.DAY_OF_MONTH));
                yml.set("Data.lastlogin.month",cal.get(Calendar.MONTH) + 1);

               List<String> l = new ArrayList<>();
               // Starts the player's message list empty so readers get a list rather than a
               // missing key.
               yml.set("Data.msg",l);

                try {
                    yml.save(file);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e生成玩家"+p+"数据文件");
            }else {
               YamlConfiguration yml =  YamlConfiguration.loadConfiguration(file);
               Calendar cal = Calendar.getInstance();
               // New day since last login (another day or month): reset the daily tree counters and
               // store the new day
               if (cal.get(Calendar.DAY_OF_MONTH) != yml.getInt("Data.lastlogin.date")
                       || cal.get(Calendar.MONTH) + 1 != yml.getInt("Data.lastlogin.month")){
                   // Only the daily counters are cleared; rareall, epicall, points and guild data
                   // are left as they were.
                   yml.set("Data.tree.wish",false);
                   yml.set("Data.tree.free",0);
                   yml.set("Data.tree.rare",0);
                   yml.set("Data.tree.epic",0);
                   // Example: a file last checked on 31 January holds date 31 and month 1; a check
                   // on 1 February differs in both fields and resets, while a second check later
                   // that day matches and skips the save.
                   yml.set("Data.lastlogin.date",cal.get(Calendar.DAY_OF_MONTH));
                   yml.set("Data.lastlogin.month",cal.get(Calendar.MONTH) + 1);
                   // The file is saved only in this branch, so checks on the same day leave it
                   // untouched.
                   try {
                       yml.save(file);
                   } catch (IOException e) {
                       throw new RuntimeException(e);
                   }
               }
           }
    }

    /**
     * Resolves the same path as checkPlayerData but creates nothing; for a name with no file,
     * Bukkit's loadConfiguration returns an empty configuration, so reads fall back to their
     * defaults.
     */
    public static YamlConfiguration getPlayerData(String p){
        File file = new File("./plugins/LegendaryGuild/Data",p +".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath + "/LegendaryGuild/Data",p + ".yml");
        }
        return YamlConfiguration.loadConfiguration(file);
    }
}
