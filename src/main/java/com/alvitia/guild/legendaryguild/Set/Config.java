/*
 * Holds the plugin's settings as static fields and fills them in one pass of loadConfig from the
 * YAML that FileUtils.getConfigYml returns. Scalars are read straight from keys under set, and
 * they get defaults only where a second argument is passed. Per-level tables are built by walking
 * the child keys of a section and parsing each key as an integer. Guilds and User read BungeeCord
 * and filePath on every save or lookup to pick their data folder, so those settings only take
 * effect once loadConfig has run. The maps are not cleared before loading, so a key removed from
 * the YAML keeps its old entry.
 */
package com.alvitia.guild.legendaryguild.Set;

import com.alvitia.guild.legendaryguild.Utils.FileUtils;
import com.alvitia.guild.legendaryguild.Utils.MsgUtils;

import java.util.HashMap;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

    /**
     * When true, Guilds and User put their files under filePath instead of
     * ./plugins/LegendaryGuild.
     */
    public static boolean BungeeCord;
    public static boolean set_create_vault_enable;
    public static boolean set_create_playerpoints_enable;
    public static boolean set_create_item_enable;
    public static double set_moneyToExp;
    public static double set_create_vault_value;
    public static double set_create_playerpoints_value;
    public static String set_create_item_name;
    public static int set_create_item_amount;
    public static String filePath;
    public static String set_create_sound;
    public static HashMap<Integer,Double> exp = new HashMap<>();
    public static HashMap<Integer,Double> treeNeedExp = new HashMap<>();
    public static HashMap<Integer,Double> treeNeedMoney = new HashMap<>();
    /**
     * Colour strings are stored as read from set.level.nameColor and are not passed through
     * MsgUtils.msg, unlike the item names.
     */
    public static HashMap<Integer,String> color = new HashMap<>();
    public static HashMap<Integer,Integer> maxmembers = new HashMap<>();
    public static int maxLevel;
    public static int water_free;
    public static int water_rare;
    public static int water_epic;
    public static HashMap<Integer,List<String>> wishMsg = new HashMap<>();
    public static HashMap<Integer, List<String>> wishRewards = new HashMap<>();
    public static int water_epic_points;
    public static int water_epic_exp;
    public static int water_rare_points;
    public static int water_rare_exp;
    public static int water_free_points;
    public static int water_free_exp;
    public static List<String> water_free_cmd;
    public static List<String> water_rare_cmd;
    public static List<String> water_epic_cmd;
    /**
     * The water_price_* maps are keyed by the child names of set.tree.water other than free, so a
     * lookup for free returns null.
     */
    public static HashMap<String,Boolean> water_price_Vault_use = new HashMap<>();
    public static HashMap<String,Boolean> water_price_PlayerPoints_use = new HashMap<>();
    public static HashMap<String,Boolean> water_price_Item_use = new HashMap<>();
    public static HashMap<String,Double> water_price_Vault_value = new HashMap<>();
    public static HashMap<String,Double> water_price_PlayerPoints_value = new HashMap<>();
    public static HashMap<String,String> water_price_Item_name = new HashMap<>();
    public static HashMap<String,Integer> water_price_Item_amount = new HashMap<>();
    public static double moneyToPoints;
    public static String chat;
    public static String chat_guild;
    public static int home_cooldown;
    public static List<String> home_world;
    public static List<String> home_server;
    public static String ServerName;

    public static void loadConfig() {
        //加载配置文件
        YamlConfiguration yml = FileUtils.getConfigYml();

        BungeeCord = yml.getBoolean("set.store.BungeeCord",false);
        home_world = yml.getStringList("set.home.world");
        home_server = yml.getStringList("set.home.server");
        // A missing cooldown reads as 0, and getStringList gives an empty list for a missing world
        // or server list.
        home_cooldown = yml.getInt("set.home.cooldown");

        set_create_playerpoints_enable = yml.getBoolean("set.create.playerpoints.enable",false);
        // Vault is the only create cost turned on by default; the other two default to false.
        set_create_vault_enable = yml.getBoolean("set.create.vault.enable",true);
        set_create_item_enable = yml.getBoolean("set.create.item.enable",false);
        set_moneyToExp = yml.getDouble("set.moneyToExp",0.01);

        // These have no defaults: a missing value reads as 0.0, 0 or null, and a null item name is
        // handed to MsgUtils.msg as it is.
        set_create_vault_value = yml.getDouble("set.create.vault.value");
        set_create_playerpoints_value = yml.getDouble("set.create.playerpoints.value");
        set_create_item_name = MsgUtils.msg(yml.getString("set.create.item.name"));
        set_create_item_amount = yml.getInt("set.create.item.amount");

        filePath = yml.getString("set.store.filePath","");

        // Must be the name of a Bukkit Sound constant, because createGuild passes it to
        // Sound.valueOf.
        set_create_sound = yml.getString("set.create.sound","ENTITY_PLAYER_LEVELUP");

        // getConfigurationSection returns null when the path is absent, so this section and every
        // section walked below must exist or the loop throws NullPointerException. Each child key
        // must also parse as an int, or Integer.parseInt throws NumberFormatException.
        ConfigurationSection sec = yml.getConfigurationSection("set.level.exp");
        int levelCount = 0;
        for (String level : sec.getKeys(false)){
            exp.put(Integer.parseInt(level),yml.getDouble("set.level.exp." + level));
            ++levelCount;
        }
        // maxLevel is the number of entries, not the largest key: keys 0 to 5 give 6, and keys 1
        // to 5 give 5.
        maxLevel = levelCount;
        sec = yml.getConfigurationSection("set.level.nameColor");
        for (String level : sec.getKeys(false)){
            color.put(Integer.parseInt(level),yml.getString("set.level.nameColor." + level));
        }
        sec = yml.getConfigurationSection("set.level.maxmembers");
        for (String level : sec.getKeys(false)){
            maxmembers.put(Integer.parseInt(level),yml.getInt("set.level.maxmembers." + level));
        }
        // Each tree level fills four maps under the same integer key. A level that lacks exp or
        // money gets 0.0, and one that lacks msg or wishReward gets an empty list.
        sec = yml.getConfigurationSection("set.tree.level");
        for (String level : sec.getKeys(false)){
            treeNeedExp.put(Integer.parseInt(level),yml.getDouble("set.tree.level." + level + ".exp"));
            treeNeedMoney.put(Integer.parseInt(level),yml.getDouble("set.tree.level." + level + ".money"));
            wishMsg.put(Integer.parseInt(level),yml.getStringList("set.tree.level." + level + ".msg"));
            wishRewards.put(Integer.parseInt(level),yml.getStringList("set.tree.level." + level + ".wishReward"));
        }
        // Limits, points and exp for the three watering tiers all default to 0, and the command
        // lists default to empty.
        water_free = yml.getInt("set.tree.water.free.limit");
        water_rare = yml.getInt("set.tree.water.rare.limit");
        water_epic = yml.getInt("set.tree.water.epic.limit");
        water_epic_points = yml.getInt("set.tree.water.epic.points");
        water_epic_exp = yml.getInt("set.tree.water.epic.exp");
        water_free_points = yml.getInt("set.tree.water.free.points");
        water_free_exp = yml.getInt("set.tree.water.free.exp");
        water_rare_points = yml.getInt("set.tree.water.rare.points");
        water_rare_exp = yml.getInt("set.tree.water.rare.exp");
        water_epic_cmd = yml.getStringList("set.tree.water.epic.commands");
        water_rare_cmd = yml.getStringList("set.tree.water.rare.commands");
        water_free_cmd = yml.getStringList("set.tree.water.free.commands");
        // Both moneyToPoints and set_moneyToExp fall back to 0.01 when absent.
        moneyToPoints = yml.getDouble("set.moneyToPoints",0.01);
        chat = yml.getString("set.chat.type","default");
        chat_guild = MsgUtils.msg(yml.getString("set.chat.guild","%player% : %message%"));
        sec = yml.getConfigurationSection("set.tree.water");
        for (String level : sec.getKeys(false)){
            // The free tier is skipped, so it gets no price entries. Every other child of
            // set.tree.water gets one entry in each price map, including any tier beyond rare and
            // epic.
            if (!level.equals("free")){
                water_price_Vault_use.put(level,yml.getBoolean("set.tree.water."+level+".price.vault.enable"));
                water_price_Vault_value.put(level,yml.getDouble("set.tree.water."+level+".price.vault.value"));
                water_price_PlayerPoints_use.put(level,yml.getBoolean("set.tree.water."+level+".price.playerpoints.enable"));
                water_price_PlayerPoints_value.put(level,yml.getDouble("set.tree.water."+level+".price.playerpoints.value"));
                water_price_Item_use.put(level,yml.getBoolean("set.tree.water."+level+".price.item.enable"));
                water_price_Item_name.put(level,MsgUtils.msg(yml.getString("set.tree.water."+level+".price.item.name")));
                water_price_Item_amount.put(level,yml.getInt("set.tree.water."+level+".price.item.amount"));
            }
        }
        // Read without a default, so a missing ServerName is null.
        ServerName = yml.getString("set.store.ServerName");
    }
}
