/*
 * Builds the guild panel inventory from the guild menu YAML and fills it with the viewing player's
 * guild data. load reads size, title and sound, stores each system entry's fields in parallel maps
 * keyed by its config key, and prebuilds the enabled decorative items with their slots. open reads
 * only those static maps, so load must run first. open places decorations, then system items on
 * top, substituting guild-specific placeholders into their lore. load itself never clears the
 * maps, so keys dropped from the file keep their earlier values after a reload.
 */
package com.alvitia.guild.legendaryguild.Gui;

import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Set.Config;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Set.User;
import com.alvitia.guild.legendaryguild.Utils.FileUtils;
import com.alvitia.guild.legendaryguild.Utils.GuildUtils;
import com.alvitia.guild.legendaryguild.Utils.MsgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuildMenu {

    /**
     * Decorative items are built once in load and the same ItemStack is placed in every open;
     * customPartItemSlot holds the target slots under the same key.
     */
    public static HashMap<String, ItemStack> customPartItem = new HashMap<>();
    public static HashMap<String, List<Integer>> customPartItemSlot = new HashMap<>();


    public static int size;
    public static String title;
    public static String sound;
    /**
     * The system item maps are parallel and keyed by the entry name; open iterates the keys of
     * systemItem_name and reads every other map with that key, so each entry needs a value in all
     * of them.
     */
    public static HashMap<String, String> systemItem_name = new HashMap<>();
    public static HashMap<String, String> systemItem_id = new HashMap<>();
    public static HashMap<String, Integer> systemItem_data = new HashMap<>();
    public static HashMap<String, Integer> systemItem_customModelData = new HashMap<>();
    public static HashMap<String, List<String>> systemItem_lore = new HashMap<>();
    public static HashMap<String, Integer> systemItem_slot = new HashMap<>();

    public static void load(){
        YamlConfiguration yml = FileUtils.getGuildMenuYml();
        size = yml.getInt("set.size",54);
        title = MsgUtils.msg(yml.getString("set.title","&6公会面板"));
        sound = yml.getString("set.sound","BLOCK_NOTE_BLOCK_BANJO");
        ConfigurationSection section = yml.getConfigurationSection("gui.systemItem");
        // Requires gui.systemItem to exist, since its keys are read without a null check.
        for (String key : section.getKeys(false)){
            systemItem_id.put(key,yml.getString("gui.systemItem."+key+".id","STONE"));
            systemItem_data.put(key,yml.getInt("gui.systemItem."+key+".data",0));
            systemItem_name.put(key,MsgUtils.msg(yml.getString("gui.systemItem."+key+".name","")));
            // -1 marks "no custom model data"; open applies the value only when it is zero or
            // more.
            systemItem_customModelData.put(key,yml.getInt("gui.systemItem."+key+".customModelData",-1));
            systemItem_lore.put(key,yml.getStringList("gui.systemItem."+key+".lore"));
            systemItem_slot.put(key,yml.getInt("gui.systemItem."+key+".slot",0));
        }

        if (yml.contains("gui.customItem") && yml.getConfigurationSection("gui.customItem") != null){
            section = yml.getConfigurationSection("gui.customItem");
            for (String key : section.getKeys(false)){
                // Entries without enable set to true are skipped, so they get neither an item nor
                // slots.
                if (yml.getBoolean("gui.customItem."+key+".enable",false)){
                    // Material.valueOf throws IllegalArgumentException for an unknown material
                    // name; data becomes the item's short damage value.
                    ItemStack item = new ItemStack(Material.valueOf(yml.getString("gui.customItem."+key+".id","BARRIER")),1,(short) yml.getInt("gui.customItem."+key+".data",0));
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(MsgUtils.msg(yml.getString("gui.customItem."+key+".name","")));
                    List<String> loreLines = yml.getStringList("gui.customItem."+key+".lore");
                    List<String> lore = new ArrayList<>();
                    for (String line : loreLines){
                        lore.add(MsgUtils.msg(line));
                    }
                    meta.setLore(lore);
                    // A missing key reads as 0, which passes the check and sets model data 0; only
                    // a negative value leaves it unset.
                    if (yml.getInt("gui.customItem."+key+".customModelData") >= 0){
                        meta.setCustomModelData(yml.getInt("gui.customItem."+key+".customModelData",0));
                    }
                    item.setItemMeta(meta);
                    customPartItem.put(key,item);
                    List<Integer> slot = new ArrayList<>();
                    // A slots list takes precedence over a single slot; with neither present the
                    // single slot reads as 0.
                    if (yml.contains("gui.customItem."+key+".slots")){
                        slot = yml.getIntegerList("gui.customItem."+key+".slots");
                    }else {
                        slot.add(yml.getInt("gui.customItem."+key+".slot"));
                    }
                    customPartItemSlot.put(key,slot);
                }
            }

        }

    }
    public static void open(Player p){
        LegendaryGuild.Sound(p,Sound.valueOf(sound));
        Inventory inv = Bukkit.createInventory(p,size,title);
        String guild = GuildUtils.getPlayerGuild(p.getName());
        // Decorations go in first, so a system item configured for the same slot replaces one.
        for (String name : customPartItem.keySet()){
            for (int slot : customPartItemSlot.get(name)) {
                inv.setItem(slot, customPartItem.get(name));
            }
        }
        for (String name : systemItem_name.keySet()){

            // The buff entry is hidden entirely when the attribute menu is disabled.
            if (name.equals("buff") && !AttrMenu.enable){
                continue;
            }
            ItemStack item = new ItemStack(Material.valueOf(systemItem_id.get(name)),1,(short) (int) systemItem_data.get(name));
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(systemItem_name.get(name));
            List<String> lore = new ArrayList<>();
            for (String line : systemItem_lore.get(name)){
                // Each entry substitutes its own placeholders per lore line; for info, %next% is
                // the experience required at the guild's current level, looked up in Config.exp,
                // and %money% is read straight from the guilds file.
                if (name.equals("info")){
                    String newLore = line.replace("%owner%", Guilds.owner.get(guild))
                            .replace("%level%", Guilds.level.get(guild)+"")
                            .replace("%exp%", Guilds.exp.get(guild)+"")
                            .replace("%next%",Config.exp.get(Guilds.level.get(guild))+"")
                            .replace("%money%",FileUtils.getGuildsYml().getDouble("Guilds."+guild+".money")+"")
                            .replace("%notice%",Guilds.notice.get(guild));
                    lore.add(MsgUtils.msg(newLore));
                    continue;
                }else if (name.equals("introduce")){
                    String newLore = line.replace("%introduce%",Guilds.intro.get(guild));
                    lore.add(MsgUtils.msg(newLore));
                    continue;
                }else if (name.equals("tree")){
                    String newLore = line.replace("%level%",Guilds.treelevel.get(guild)+"")
                            .replace("%exp%",Guilds.treeexp.get(guild)+"")
                            .replace("%next%",Config.treeNeedExp.get(Guilds.treelevel.get(guild))+"");
                    lore.add(MsgUtils.msg(newLore));
                    continue;
                }else if (name.equals("shop")){
                    String newLore = line.replace("%points%",User.getPoints(p.getName())+"")
                            .replace("%pointsall%",FileUtils.getPlayerData(p.getName()).getDouble("Data.pointsall")+"");
                    lore.add(MsgUtils.msg(newLore));
                    continue;
                }else if (name.equals("join")){
                    // %amount% is the size of the guild's pending entry list in Guilds.apply.
                    String newLore = line.replace("%amount%",Guilds.apply.get(guild).size()+"");
                    lore.add(MsgUtils.msg(newLore));
                }else {
                    lore.add(MsgUtils.msg(line));
                }
            }
            meta.setLore(lore);
            // Same -1 sentinel as in load: negative means leave the model data unset.
            if (systemItem_customModelData.get(name) >= 0){
                meta.setCustomModelData(systemItem_customModelData.get(name));
            }
            item.setItemMeta(meta);
            // A system item with no configured slot lands in slot 0.
            inv.setItem(systemItem_slot.get(name),item);
        }
        p.openInventory(inv);
    }



}
