/*
 * Loads the guild tree menu's layout from the tree YAML file into static fields, then builds a
 * per-player inventory from them and charges the price of a watering. load must run before open,
 * since open reads the size, title, sound, item maps and wish fields that load fills. Custom items
 * are placed first and system items after, so a system item wins any shared slot. The tree item's
 * lore is rebuilt on each opening from the guild's tree level and experience, with
 * getPercentString drawing the progress bar, and the wish item's lore is chosen by that same
 * level.
 */
package com.alvitia.guild.legendaryguild.Gui;

import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Set.Config;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Set.message;
import com.alvitia.guild.legendaryguild.Utils.FileUtils;
import com.alvitia.guild.legendaryguild.Utils.GuildUtils;
import com.alvitia.guild.legendaryguild.Utils.ItemUtils;
import com.alvitia.guild.legendaryguild.Utils.MsgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuildTree {
    /**
     * Finished items stored under the keys back, tree, water_free, water_rare and water_epic, each
     * present only if its section exists in the file; systemPartItemSlot holds the matching
     * inventory slot under the same key.
     */
    public static HashMap<String, ItemStack> systemPartItem = new HashMap<>();
    public static HashMap<String, Integer> systemPartItemSlot = new HashMap<>();
    /**
     * Items and the list of slots each one fills, keyed by name; open copies every entry into each
     * of its slots before the system items are placed.
     */
    public static HashMap<String, ItemStack> customPartItem = new HashMap<>();
    public static HashMap<String, List<Integer>> customPartItemSlot = new HashMap<>();
    public static int size;
    public static String title;
    public static String sound;
    /**
     * Formatted texts for the tree lore's %placeholder% token: papi_up_money when the guild's
     * level has an upgrade cost, with %money% replaced by that cost, and papi_up_max otherwise.
     */
    public static String papi_up_money;
    public static String papi_up_max;
    public static String wishName;
    public static String wishId;
    public static int wishData;
    public static int wishcustomModelData;
    /**
     * Wish item lore per tree level, taken from the numeric keys under gui.systemItem.wish.lore;
     * lines are kept raw and colour-formatted only when open builds the item.
     */
    public static HashMap<Integer,List<String>> wishLore = new HashMap<>();
    public static int wishSlot;
    /**
     * Raw tree lore with its % tokens still in place; open fills in the guild's values and formats
     * it on every opening.
     */
    public static List<String> treelore;
    public static void load(){
        YamlConfiguration yml = FileUtils.getTreeYml();
        size = yml.getInt("set.size",54);
        title = MsgUtils.msg(yml.getString("set.title","&e公会神树"));
        sound = yml.getString("set.sound","BLOCK_NOTE_BLOCK_BANJO");
        papi_up_money = MsgUtils.msg(yml.getString("set.placeholder.tree_up_money",""));
        papi_up_max = MsgUtils.msg(yml.getString("set.placeholder.tree_up_max",""));
        if(yml.contains("gui.systemItem.back")){
            // Material.valueOf throws IllegalArgumentException for an id that names no material,
            // which stops load at this item; the data value is passed as the stack's damage value.
            ItemStack i = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.back.id","BARRIER")), 1, (short) yml.getInt("gui.systemItem.back.data",0));
            ItemMeta meta = i.getItemMeta();
            meta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.back.name","&c返回")));
            List<String> ol  = yml.getStringList("gui.systemItem.back.lore");
            List<String> l = new ArrayList<>();
            for (String lore:ol){
                l.add(MsgUtils.msg(lore));
            }
            meta.setLore(l);
            // getInt without a default gives 0 for a missing key, so an absent customModelData
            // still sets model data 0; only a negative value leaves it unset. The same holds for
            // the other items below.
            if(yml.getInt("gui.systemItem.back.customModelData")>=0) {
                meta.setCustomModelData(yml.getInt("gui.systemItem.back.customModelData",0));
            }
            i.setItemMeta(meta);
            systemPartItem.put("back",i);
            systemPartItemSlot.put("back",yml.getInt("gui.systemItem.back.slot"));
        }
        if(yml.contains("gui.systemItem.tree")){
            ItemStack i = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.tree.id","OAK_SAPLING")), 1, (short) yml.getInt("gui.systemItem.tree.data",0));
            ItemMeta meta = i.getItemMeta();
            meta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.tree.name","&e神树")));
            // No lore is set on the tree item here; the raw lines are stored so each opening can
            // substitute the current guild's level, bar and money.
            treelore = yml.getStringList("gui.systemItem.tree.lore");
            if(yml.getInt("gui.systemItem.tree.customModelData")>=0) {
                meta.setCustomModelData(yml.getInt("gui.systemItem.tree.customModelData",0));
            }
            i.setItemMeta(meta);
            systemPartItem.put("tree",i);
            systemPartItemSlot.put("tree",yml.getInt("gui.systemItem.tree.slot"));
        }
        if(yml.contains("gui.systemItem.water_free")){
            ItemStack i = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.water_free.id","BUCKET")), 1, (short) yml.getInt("gui.systemItem.water_free.data",0));
            ItemMeta meta = i.getItemMeta();
            meta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.water_free.name","&e浇水壶 - &f免费")));
            List<String> ol  = yml.getStringList("gui.systemItem.water_free.lore");
            List<String> l = new ArrayList<>();
            for (String lore:ol){
                l.add(MsgUtils.msg(lore));
            }
            meta.setLore(l);
            if(yml.getInt("gui.systemItem.water_free.customModelData")>=0) {
                meta.setCustomModelData(yml.getInt("gui.systemItem.water_free.customModelData",0));
            }
            i.setItemMeta(meta);
            systemPartItem.put("water_free",i);
            systemPartItemSlot.put("water_free",yml.getInt("gui.systemItem.water_free.slot"));
        }
        if(yml.contains("gui.systemItem.water_rare")){
            ItemStack i = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.water_rare.id","WATER_BUCKET")), 1, (short) yml.getInt("gui.systemItem.water_rare.data",0));
            ItemMeta meta = i.getItemMeta();
            meta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.water_rare.name","&e浇水壶 - &a稀有")));
            List<String> ol  = yml.getStringList("gui.systemItem.water_rare.lore");
            List<String> l = new ArrayList<>();
            for (String lore:ol){
                l.add(MsgUtils.msg(lore));
            }
            meta.setLore(l);
            if(yml.getInt("gui.systemItem.water_rare.customModelData")>=0) {
                meta.setCustomModelData(yml.getInt("gui.systemItem.water_rare.customModelData",0));
            }
            i.setItemMeta(meta);
            systemPartItem.put("water_rare",i);
            systemPartItemSlot.put("water_rare",yml.getInt("gui.systemItem.water_rare.slot"));
        }
        if(yml.contains("gui.systemItem.water_epic")){
            ItemStack i = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.water_epic.id","LAVA_BUCKET")), 1, (short) yml.getInt("gui.systemItem.water_epic.data",0));
            ItemMeta meta = i.getItemMeta();
            meta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.water_epic.name","&e浇水壶 - &5史诗")));
            List<String> ol  = yml.getStringList("gui.systemItem.water_epic.lore");
            List<String> l = new ArrayList<>();
            for (String lore:ol){
                l.add(MsgUtils.msg(lore));
            }
            meta.setLore(l);
            if(yml.getInt("gui.systemItem.water_epic.customModelData")>=0) {
                meta.setCustomModelData(yml.getInt("gui.systemItem.water_epic.customModelData",0));
            }
            i.setItemMeta(meta);
            systemPartItem.put("water_epic",i);
            systemPartItemSlot.put("water_epic",yml.getInt("gui.systemItem.water_epic.slot"));
        }
        if(yml.contains("gui.systemItem.wish")){
            wishName = MsgUtils.msg(yml.getString("gui.systemItem.wish.name"));
            wishId = yml.getString("gui.systemItem.wish.id");
            wishData = yml.getInt("gui.systemItem.wish.data");
            wishSlot = yml.getInt("gui.systemItem.wish.slot");
            wishcustomModelData=yml.getInt("gui.systemItem.wish.customModelData");
            // Each key under lore must parse as an integer tree level or Integer.parseInt throws
            // NumberFormatException; the list under it is that level's lore.
            ConfigurationSection sec = yml.getConfigurationSection("gui.systemItem.wish.lore");
            for (String key:sec.getKeys(false)){
                wishLore.put(Integer.parseInt(key),yml.getStringList("gui.systemItem.wish.lore."+key));
            }
        }
    }
    @SuppressWarnings("deprecation")
	public static void open(Player p){
        LegendaryGuild.Sound(p, Sound.valueOf(sound));
        Inventory inv = Bukkit.createInventory(p, size, title);
        String guild = GuildUtils.getPlayerGuild(p.getName());
        for (String name:customPartItem.keySet()){
            for (int slot:customPartItemSlot.get(name)){
                inv.setItem(slot,customPartItem.get(name));
            }
        }
        // Runs after the custom items so a system item overwrites any custom item sharing its
        // slot.
        for (String name:systemPartItem.keySet()){
            if(name.equals("tree")){
                ItemStack i = systemPartItem.get(name);
                ItemMeta meta = i.getItemMeta();
                List<String> l = new ArrayList<>();
                // Progress toward the next level is current experience over the experience listed
                // for the current level; for example 45 of 60 gives a bar with 37 green segments.
                String bar = getPercentString(Guilds.treeexp.get(guild),Config.treeNeedExp.get(Guilds.treelevel.get(guild)));
                String pa = papi_up_max;
                // When the level is below the number of entries in treeNeedMoney, the cost stored
                // for that level replaces %money%; otherwise the max text is kept.
                if(Guilds.treelevel.get(guild)<Config.treeNeedMoney.size()){
                    pa = papi_up_money.replace("%money%",Config.treeNeedMoney.get(Guilds.treelevel.get(guild))+"");
                }
                double exp = Guilds.treeexp.get(guild);
                int level = Guilds.treelevel.get(guild);
                for (String lore:treelore){
                    // Each token is replaced in turn and the result colour-formatted; the guild's
                    // money is read from the guilds file for every line, as 0.0 when the guild has
                    // no money entry.
                    String newlore = lore
                            .replace("%level%",level+"")
                            .replace("%bar%",bar)
                            .replace("%exp%",exp+"")
                            .replace("%next%",Config.treeNeedExp.get(level)+"")
                            .replace("%placeholder%",pa)
                            .replace("%guild_money%",FileUtils.getGuildsYml().getDouble("Guilds."+guild+".money")+"");
                    l.add(MsgUtils.msg(newlore));
                }
                meta.setLore(l);
                // The meta is written back onto the stored tree item itself, so that shared stack
                // carries the lore of the latest opening until the next one replaces it.
                i.setItemMeta(meta);
                inv.setItem(systemPartItemSlot.get("tree"),i);
            }else {
                inv.setItem(systemPartItemSlot.get(name),systemPartItem.get(name));
            }
        }
        // The wish item is built anew on each opening because its lore depends on the guild's tree
        // level; its id, name, data and model data come straight from load.
        ItemStack i = new ItemStack(Material.valueOf(wishId), 1, (short) wishData);
        ItemMeta meta = i.getItemMeta();
        meta.setDisplayName(wishName);
        List<String>l = new ArrayList<>();
        // Picks the lore list whose key equals the guild's current tree level and formats each of
        // its lines.
        for (String lore:wishLore.get(Guilds.treelevel.get(guild))){
            l.add(MsgUtils.msg(lore));
        }
        meta.setLore(l);
       // As with the other items, a negative configured value leaves the model data unset.
       if(wishcustomModelData>=0) {
            meta.setCustomModelData(wishcustomModelData);
        }
        i.setItemMeta(meta);
        inv.setItem(wishSlot,i);
        p.openInventory(inv);
    }
    //经验进度条:50格,已完成部分为绿色,其余为红色
    public static String getPercentString(double xp, double need) {
        // Two colour-code characters followed by 50 bars; the red code is inserted after the green
        // prefix plus the filled count, so index sc4+2 splits filled segments from empty ones.
        String old = "§a||||||||||||||||||||||||||||||||||||||||||||||||||";
        StringBuilder perc = new StringBuilder(old);
        // A need of zero gives Infinity for positive xp, which formats and parses back as
        // Infinity, casts to Integer.MAX_VALUE and is capped to a full bar; zero xp over zero need
        // gives NaN, which casts to 0 and leaves the bar all red.
        double n = xp/need;
        // The ratio is rounded to two decimals before scaling, so each step of 0.01 moves the bar
        // by half a segment and the cast drops that half. Locale.ROOT keeps the decimal point that
        // parseDouble reads, whatever the server's locale.
        String sc = String.format(Locale.ROOT,"%.2f",n);
        double sc1 = Double.parseDouble(sc);
        double sc2 = sc1*100;
        double sc3 = sc2/2;
        int sc4 = (int)sc3;
        // Experience above the requirement would push the index past the end of the bar, for
        // example 90 of 60 gives 75, so it is held at 50 and the red code lands at the very end.
        if(sc4>50){
            sc4 = 50;
        }
        perc.insert(sc4+2, "§c");
        return perc.toString();
    }
    /**
     * Checks and then charges every enabled price for this water type, namely Vault money,
     * PlayerPoints and a named item. Returns true only after payment has been taken.
     */
    public static boolean canBuy(Player p,String water){
        boolean kf =true;
        // Each check runs even after an earlier one fails, so a player short on several prices
        // receives one message per shortfall.
        if(Config.water_price_Vault_use.get(water)&&!LegendaryGuild.vault.has(p.getName(),Config.water_price_Vault_value.get(water))){
            p.sendMessage(message.prefix+message.tree_water_money);
            kf = false;
        }
        if(Config.water_price_PlayerPoints_use.get(water)&&LegendaryGuild.pp.getAPI().look(p.getUniqueId())<Config.water_price_PlayerPoints_value.get(water)){
            p.sendMessage(message.prefix+message.tree_water_playerpoints);
            kf = false;
        }
        // A result below 1 from hasPlayerItem counts as lacking the required items.
        if(Config.water_price_Item_use.get(water)&&ItemUtils.hasPlayerItem(p,Config.water_price_Item_name.get(water),Config.water_price_Item_amount.get(water))<1){
            p.sendMessage(message.prefix+message.tree_water_item);
            kf = false;
        }
        // Nothing is withdrawn until every check has passed, so a failed purchase leaves all
        // balances and items untouched.
        if(kf){
            if(Config.water_price_Vault_use.get(water)){
                LegendaryGuild.vault.withdrawPlayer(p.getName(),Config.water_price_Vault_value.get(water));
            }
            if(Config.water_price_PlayerPoints_use.get(water)){
                // The PlayerPoints price is truncated to an int for the withdrawal, while the
                // check above compared against the full value.
                LegendaryGuild.pp.getAPI().take(p.getUniqueId(),Config.water_price_PlayerPoints_value.get(water).intValue());
            }
            if(Config.water_price_Item_use.get(water)){
                ItemUtils.TakePlayerItem(p,Config.water_price_Item_name.get(water),Config.water_price_Item_amount.get(water));
            }
            return true;
        }
        return false;
    }
}
