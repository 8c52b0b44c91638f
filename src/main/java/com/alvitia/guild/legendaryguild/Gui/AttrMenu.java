/*
 * Builds a paged chest menu that shows guild attribute upgrades, and applies bought attribute
 * levels to players. load reads two YAML files into the static maps: the menu layout items and
 * slots from one, and each attribute's item look, per-level attribute lines and per-level money
 * from the other. open uses those maps and getPage to fill one page, reading each guild's level
 * through getAttrLevel. setAttrLevel writes levels back as "id@level" strings, and the upData
 * methods push the matching level's lines onto players as a named source through AttributeAPI.
 * load must run before open or upData, since all state is static and empty until then; load puts
 * into the maps without clearing them, so keys from an earlier call remain unless overwritten.
 */
package com.alvitia.guild.legendaryguild.Gui;

import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Set.Config;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Utils.FileUtils;
import com.alvitia.guild.legendaryguild.Utils.GuildUtils;
import com.alvitia.guild.legendaryguild.Utils.MsgUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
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
import org.serverct.ersha.api.AttributeAPI;
import org.serverct.ersha.attribute.data.AttributeData;

public class AttrMenu {
    /**
     * Navigation items keyed "prePage", "nextPage" or "back", each placed at the single slot
     * stored under the same key in systemPartItemSlot; a key is present only if its config section
     * exists.
     */
    public static HashMap<String, ItemStack> systemPartItem= new HashMap<>();
    public static HashMap<String, Integer> systemPartItemSlot= new HashMap<>();
    /**
     * Decorative items keyed by their config key; open places each one in every slot of the
     * matching customPartItemSlot list.
     */
    public static HashMap<String, ItemStack> customPartItem= new HashMap<>();
    public static HashMap<String, List<Integer>> customPartItemSlot= new HashMap<>();
    /**
     * The attrItem maps, attr and attrMoney are all keyed by the attribute ids under "attrs" in
     * the attribute file.
     */
    public static HashMap<String,String> attrItemId=new HashMap<>();
    public static HashMap<String,Integer > attrItemData=new HashMap<>();
    public static HashMap<String,Integer > attrItemCustomModelData=new HashMap<>();
    public static HashMap<String,String > attrItemName=new HashMap<>();
    public static HashMap<String,List<String> > attrItemLore=new HashMap<>();
    /**
     * Values are HashMap<Integer,List<String>> from level to attribute lines, and attrMoney values
     * are HashMap<Integer,Integer> from level to cost. The key set of attr decides which
     * attributes exist and, through HashMap iteration order rather than file order, how they are
     * spread across pages.
     */
    public static HashMap<String,HashMap> attr=new HashMap<>();
    public static HashMap<String,HashMap> attrMoney=new HashMap<>();


    public static int size;
    public static String title;
    /**
     * Must name a Sound enum constant, because open passes it to Sound.valueOf.
     */
    public static String sound;
    public static boolean enable;
    /**
     * One slot per attribute on a page; its length is the page size used by getPage.
     */
    public static List<Integer> AttrsDisplaySlots;

    /**
     * buy is the bar text with a %money% placeholder; max replaces it once an attribute is at its
     * top level.
     */
    public static String buy;
    public static String max;
    public static void load(){
        YamlConfiguration yml = FileUtils.getAttrMenuYml();
        AttrsDisplaySlots = yml.getIntegerList("set.attrs_slots");
        size=yml.getInt("set.size",18);
        title= MsgUtils.msg(yml.getString("set.title","&b公会属性商店"));
        sound=yml.getString("set.sound","BLOCK_NOTE_BLOCK_BANJO");

        // Material.valueOf throws IllegalArgumentException for an unknown id, and the data value
        // is cast to short as the item's damage value. The same item-building steps repeat for
        // nextPage, back and every custom item.
        if (yml.contains("gui.systemItem.prePage")){
            ItemStack item=new ItemStack(Material.valueOf(yml.getString("gui.systemItem.prePage.id","PAPER"))
                    ,1,(short) yml.getInt("gui.systemItem.prePage.data",0));
            ItemMeta meta=item.getItemMeta();
            meta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.prePage.name","&b上一页")));
            List<String> loreLines = yml.getStringList("gui.systemItem.prePage.lore");
            List<String> loreList = new ArrayList<>();
            for (String lore:loreLines){
                loreList.add(MsgUtils.msg(lore));
            }
            meta.setLore(loreList);
            // getInt without a default yields 0 when the key is absent, so a missing value still
            // sets model data 0; only a negative value skips it.
            if (yml.getInt("gui.systemItem.prePage.customModelData")>=0){
                meta.setCustomModelData(yml.getInt("gui.systemItem.prePage.customModelData",0));
            }
            item.setItemMeta(meta);

            systemPartItem.put("prePage",item);
            systemPartItemSlot.put("prePage",yml.getInt("gui.systemItem.prePage.slot"));
        }

        if (yml.contains("gui.systemItem.nextPage")){
            ItemStack item=new ItemStack(Material.valueOf(yml.getString("gui.systemItem.nextPage.id","PAPER"))
                    ,1,(short) yml.getInt("gui.systemItem.nextPage.data",0));
            ItemMeta meta=item.getItemMeta();
            meta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.nextPage.name","&b下一页")));
            List<String> loreLines = yml.getStringList("gui.systemItem.nextPage.lore");
            List<String> loreList = new ArrayList<>();
            for (String lore:loreLines){
                loreList.add(MsgUtils.msg(lore));
            }
            meta.setLore(loreList);
            if (yml.getInt("gui.systemItem.nextPage.customModelData")>=0){
                meta.setCustomModelData(yml.getInt("gui.systemItem.nextPage.customModelData",0));
            }
            item.setItemMeta(meta);
            systemPartItem.put("nextPage",item);
            systemPartItemSlot.put("nextPage",yml.getInt("gui.systemItem.nextPage.slot"));
        }

        if (yml.contains("gui.systemItem.back")){
            ItemStack item=new ItemStack(Material.valueOf(yml.getString("gui.systemItem.back.id","BARRIER"))
                    ,1,(short) yml.getInt("gui.systemItem.back.data",0));
            ItemMeta meta=item.getItemMeta();
            meta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.back.name","&c返回")));
            List<String> loreLines = yml.getStringList("gui.systemItem.back.lore");
            List<String> loreList = new ArrayList<>();
            for (String lore:loreLines){
                loreList.add(MsgUtils.msg(lore));
            }
            meta.setLore(loreList);
            if (yml.getInt("gui.systemItem.back.customModelData")>=0){
                meta.setCustomModelData(yml.getInt("gui.systemItem.back.customModelData",0));
            }
            item.setItemMeta(meta);
            systemPartItem.put("back",item);
            systemPartItemSlot.put("back",yml.getInt("gui.systemItem.back.slot"));
        }
        if (yml.contains("gui.customItem")){
            if (yml.getConfigurationSection("gui.customItem")!=null){
                ConfigurationSection sec=yml.getConfigurationSection("gui.customItem");
                for (String key: sec.getKeys(false)){
                    // Custom items are built only when their enable flag is true; a disabled or
                    // unflagged key is skipped entirely.
                    if (yml.getBoolean("gui.customItem."+key+".enable",false)){
                        ItemStack item=new ItemStack(Material.valueOf(yml.getString("gui.customItem."+key+".id",
                                "BARRIER")),1,(short) yml.getInt("gui.customItem."+key+".data",0));
                        ItemMeta meta=item.getItemMeta();
                        meta.setDisplayName(MsgUtils.msg(yml.getString("gui.customItem."+key+".name","")));
                        List<String> loreLines = yml.getStringList("gui.customItem."+key+".lore");
                        List<String> loreList = new ArrayList<>();
                        for (String lore:loreLines){
                            loreList.add(MsgUtils.msg(lore));
                        }
                        meta.setLore(loreList);
                        if (yml.getInt("gui.customItem."+key+".customModelData")>=0){
                            meta.setCustomModelData(yml.getInt("gui.customItem."+key+".customModelData",0));
                        }
                        item.setItemMeta(meta);
                        customPartItem.put(key,item);
                        List<Integer> slot=new ArrayList<>();
                        // A "slots" list takes priority over a single "slot" value.
                        if (yml.contains("gui.customItem."+key+".slots")){
                            slot=yml.getIntegerList("gui.customItem."+key+".slots");
                        }else {
                            slot.add(yml.getInt("gui.customItem."+key+".slot"));
                        }
                        customPartItemSlot.put(key,slot);
                    }
                }
            }
        }
        // From here on yml is the attribute file, not the menu file.
        yml=FileUtils.getAttrYml();
        enable=yml.getBoolean("enable");
        if (yml.contains("attrs")){
            if (yml.getConfigurationSection("attrs")!=null){
                int count=0;
                ConfigurationSection sec=yml.getConfigurationSection("attrs");
                for (String id:sec.getKeys(false)){
                    attrItemId.put(id,yml.getString("attrs."+id+".id","STONE"));
                    attrItemData.put(id,yml.getInt("attrs."+id+".data",0));
                    attrItemName.put(id,MsgUtils.msg(yml.getString("attrs."+id+".name","")));
                    attrItemCustomModelData.put(id,yml.getInt("attrs."+id+".customModelData",-1));
                    attrItemLore.put(id,yml.getStringList("attrs."+id+".lore"));
                    HashMap<Integer,List<String>> levelAttrs=new HashMap<>();
                    HashMap<Integer,Integer> levelMoney=new HashMap<>();
                    // Every attribute needs an "attr" section whose keys are whole numbers, or
                    // parseInt throws NumberFormatException. Keys 1, 2 and 3 give levels 1 to 3,
                    // so open later treats 3 as the maximum.
                    for (String level:yml.getConfigurationSection("attrs."+id+".attr").getKeys(false)){
                        levelAttrs.put(Integer.parseInt(level),yml.getStringList("attrs."+id+".attr."+level+".attr"));
                        levelMoney.put(Integer.parseInt(level),yml.getInt("attrs."+id+".attr."+level+".money"));
                    }
                    attr.put(id,levelAttrs);
                    attrMoney.put(id,levelMoney);
                    count+=1;
                }
                Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e加载"+count+"个属性");
            }

            // buy and max are read only when the file has an "attrs" key.
            buy=MsgUtils.msg(yml.getString("papi.bar.buy",""));
            max=MsgUtils.msg(yml.getString("papi.bar.max",""));
        }
    }

    /**
     * Page 1 always opens, even with no attributes; a later page opens only when getPage returns
     * entries for it, so paging past the end does nothing.
     */
    public static void open(Player p,int page){
        if (page>1){
            if (getPage(page).size()<1){return;}
        }
        LegendaryGuild.Sound(p, Sound.valueOf(sound));
        Inventory inv= Bukkit.createInventory(p,size,title+" "+MsgUtils.msg("&0第"+page+"页"));
        // Custom items go in first, then system items, then attribute items, so a later layer
        // overwrites an earlier one in a shared slot.
        for (String name:customPartItem.keySet()){
            for (int slot:customPartItemSlot.get(name)){
                inv.setItem(slot,customPartItem.get(name));
            }
        }
        for (String name:systemPartItem.keySet()){
            inv.setItem(systemPartItemSlot.get(name),systemPartItem.get(name));
        }
        String guild= GuildUtils.getPlayerGuild(p.getName());
        int index=0;
        // The i-th attribute of the page goes into AttrsDisplaySlots index i; getPage never
        // returns more names than that list holds.
        for (String name:getPage(page)) {
            ItemStack item=new ItemStack(Material.valueOf(attrItemId.get(name)),1,(short) attrItemData.get(name).intValue());
            ItemMeta meta=item.getItemMeta();
            HashMap<Integer,Integer> price= attrMoney.get(name);
            int level=getAttrLevel(guild,name);
            // The top level is the highest level key. For levels {1,2,3}, top is 3.
            int top=Collections.max(price.keySet());
            meta.setDisplayName(attrItemName.get(name).replace("%level%",""+level).replace("%max%",""+top));
            List<String> loreList = new ArrayList<>();
            HashMap<Integer,List<String >> attrs=attr.get(name);
            // Shows the cost of the next level. With level 1 and money {1:100,2:200,3:500},
            // %money% becomes 200. At top level the lookup misses, but the branch below replaces
            // pr with max.
            String pr=buy.replace("%money%",""+price.get(level+1));
            // The attr lines for the current level, with list brackets stripped. Levels may start at
            // 1, so a level with no entry (0, not bought) shows no lines.
            String attrline=attrs.getOrDefault(level,Collections.emptyList()).toString().replace("[","").replace("]","");
            String attrnextline="";
            // Max level is the highest level key.
            if (level>=top){
                pr=max;
                attrnextline="无";
            }else {
                // The next level's lines are looked up by level+1, so below the top, level keys
                // must run without gaps.
                attrnextline=attrs.get(level+1).toString().replace("[","").replace("]","");
            }
            // Placeholders are filled in before colour codes are translated, so codes inside
            // attribute lines are translated too.
            for (String lore:attrItemLore.get(name)){
                loreList.add(MsgUtils.msg(lore.replace("%bar%",pr).replace("%attr%",attrline)
                        .replace("%next_attr%",attrnextline)
                        .replace("%level%",""+level)
                        .replace("%max%",""+top)));
            }
            meta.setLore(loreList);
            // The attribute file defaults this to -1, so a missing value leaves model data unset.
            if (attrItemCustomModelData.get(name)>=0){
                meta.setCustomModelData(attrItemCustomModelData.get(name));
            }
            item.setItemMeta(meta);
            inv.setItem(AttrsDisplaySlots.get(index),item);
            index+=1;
        }
        p.openInventory(inv);
    }
    /**
     * Slices the attribute ids into pages of n = AttrsDisplaySlots.size(). With 5 slots and 12
     * attributes, page 3 gives start 10 and end 14; only indices 10 and 11 exist, so two ids are
     * returned.
     */
    public static List<String> getPage(int page){
        List<String> all=new ArrayList<>();
        for (String id:attr.keySet()){
            all.add(id);
        }
        List<String> list=new ArrayList<>();
        // With no attributes the empty list is returned for every page.
        if (all.size()<1){return  all;}
        int start=AttrsDisplaySlots.size()*(page-1);
        int end=AttrsDisplaySlots.size()-1+(AttrsDisplaySlots.size()*(page-1));
        for (int i=start;i<=end;i++){
            if (all.size()>i){
                list.add(all.get(i));
            }
        }
        return list;
    }

    /**
     * Scans the guild's "id@level" strings and returns the number after "@" from the first entry
     * whose id matches; "speed@3" gives 3. It returns 0 when the guild has no list or no matching
     * entry. Every entry must contain "@", or substring throws.
     */
    public static int getAttrLevel(String guild,String attrid){
        YamlConfiguration yml=FileUtils.getGuildsYml();
        if (yml.contains("Guilds."+guild+".attr")){
            for (String line:yml.getStringList("Guilds."+guild+".attr")){
                if (line.substring(0,line.indexOf("@")).equals(attrid)){
                    return Integer.parseInt(line.substring(line.indexOf("@")+1));
                }
            }
        }
        return 0;
    }
    /**
     * Loads Guilds.yml straight from disk, under the BungeeCord path when that flag is set,
     * changes this one attribute's entry and saves at once. An IOException on save is rethrown as
     * a RuntimeException.
     */
    public static void setAttrLevel(String guild,String attrid,int level){
        File file = new File("./plugins/LegendaryGuild", "Guilds.yml");
        if (Config.BungeeCord){
            file=new File(Config.filePath+"/LegendaryGuild", "Guilds.yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        if (yml.contains("Guilds."+guild+".attr")){
            List<String> attrList=yml.getStringList("Guilds."+guild+".attr");
            for (String entry:attrList){
                if (entry.substring(0,entry.indexOf("@")).equals(attrid)){
                    // indexOf finds the first equal string, and the method returns after this
                    // save, so only the first entry for the id is rewritten.
                    attrList.set(attrList.indexOf(entry),attrid+"@"+level);
                    yml.set("Guilds."+guild+".attr",attrList);
                    try {
                        yml.save(file);

                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
            // The guild has a list but no entry for this id, so one is appended.
            attrList.add(attrid+"@"+level);
            yml.set("Guilds."+guild+".attr",attrList);
            try {
                yml.save(file);

            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        // The guild has no list yet, so a new one holding just this entry is created.
        List<String> attrList=new ArrayList<>();

        attrList.add(attrid+"@"+level);
        yml.set("Guilds."+guild+".attr",attrList);
        try {
            yml.save(file);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Refreshes attribute sources for every online player.
     */
    public static void upDataOnline(){
        for (Player p:Bukkit.getOnlinePlayers()){
            upData(p);
        }
    }
    /**
     * Takes member names from Guilds.members and skips members who are offline.
     */
    public static void upDataGuild(String guild){
        for (String p:Guilds.members.get(guild)){
            if (Bukkit.getPlayer(p)!=null){
                upData(Bukkit.getPlayer(p));
            }
        }
    }
    /**
     * A player whose guild is reported as "无" loses every "公会BUFF_<id>" source for the known ids.
     * Otherwise each attribute above level 0 adds that level's lines under "公会BUFF_<id>". Level 0
     * adds nothing and leaves any earlier source for that id in place.
     */
    public static void upData(Player p){
            AttributeData data = AttributeAPI.getAttrData(p);
            if (GuildUtils.getPlayerGuild(p.getName()).equals("无")){
                for (String id:AttrMenu.attr.keySet()){
                    if (data.getApiSourceAttribute().containsKey("公会BUFF_" + id)){
                        AttributeAPI.takeSourceAttribute(data, "公会BUFF_"+id);
                    }
                }
                return;
            }
            String guild=GuildUtils.getPlayerGuild(p.getName());
            for (String id:AttrMenu.attr.keySet()){
                int level= AttrMenu.getAttrLevel(guild,id);
                if(level>0){
                    HashMap<Integer,List<String >> attr=AttrMenu.attr.get(id);
                    AttributeAPI.addSourceAttribute(data, "公会BUFF_"+id, attr.get(level), true);
                }
            }
    }


}
