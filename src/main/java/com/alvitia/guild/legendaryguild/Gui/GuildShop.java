/*
 * Loads the guild shop layout and its product definitions, then renders paged shop inventories.
 * load reads the display slots, the previous, next and back controls, and the decorations from the
 * guild shop YAML. It then reads the price and limit lore templates plus each product's fields
 * from the shop YAML into parallel maps keyed by product id, and registers limited products in
 * ShopData.yml through writeLimitShopInData. open(p, page) asks getPage for that page's product
 * ids and lays them into ItemsDisplaySlots in order, appending limit and price lines to each
 * item's lore. A product is either a clone of an item in ItemUtils.saveItems or an item built from
 * its configured material, amount, data, name and lore.
 */
package com.alvitia.guild.legendaryguild.Gui;

import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Set.Config;
import com.alvitia.guild.legendaryguild.Utils.FileUtils;
import com.alvitia.guild.legendaryguild.Utils.ItemUtils;
import com.alvitia.guild.legendaryguild.Utils.MsgUtils;
import com.alvitia.guild.legendaryguild.Utils.ShopUtils;

import java.io.File;
import java.io.IOException;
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

public class GuildShop {

    /**
     * Control items are stored under the fixed keys prePage, nextPage and back, each with a single
     * slot in systemPartItemSlot.
     */
    public static HashMap<String, ItemStack> systemPartItem = new HashMap<>();
    public static HashMap<String, Integer> systemPartItemSlot = new HashMap<>();
    public static HashMap<String, ItemStack> customPartItem = new HashMap<>();
    public static HashMap<String, List<Integer>> customPartItemSlot = new HashMap<>();

    public static int size;
    public static String title;
    public static String sound;
    /**
     * Ordered display slots; the n-th product on a page goes to the n-th slot, so this list's size
     * is the number of products per page.
     */
    public static List<Integer> ItemsDisplaySlots;
    /**
     * Every product id loaded gets an entry here, and getPage builds the product list from these
     * keys.
     */
    public static HashMap<String ,String> shopPriceType = new HashMap<>();
    public static HashMap<String, Double> shopPrice = new HashMap<>();
    public static HashMap<String, String> shopItemName = new HashMap<>();
    public static HashMap<String, String> shopItemId = new HashMap<>();
    public static HashMap<String, Integer> shopItemData = new HashMap<>();
    public static HashMap<String, Integer> shopItemCustomModelData = new HashMap<>();
    public static HashMap<String, Integer> shopItemAmount = new HashMap<>();
    public static HashMap<String, List<String>> shopItemLore = new HashMap<>();
    public static HashMap<String, Boolean> shopItemUseSaveItem = new HashMap<>();
    public static HashMap<String, Boolean> shopItemGive = new HashMap<>();
    /**
     * Limit type 0 means unlimited; types 1 to 3 select the matching papi limit template and the
     * Limit section in ShopData.yml.
     */
    public static HashMap<String, Integer> shopLimitType = new HashMap<>();
    public static HashMap<String, Integer> shopLimitAmount = new HashMap<>();
    public static HashMap<String, List<String>> shopCmd = new HashMap<>();
    /**
     * Lore templates: "lore" is the price line with %price% and %currency%, vault, playerpoints
     * and points hold currency names looked up by price type, and "1" to "3" hold limit lines with
     * %limit%.
     */
    public static HashMap<String,String> papi = new HashMap<>();

    public static void load(){
        YamlConfiguration yml = FileUtils.getGuildShopYml();
        ItemsDisplaySlots = yml.getIntegerList("set.items_slots");
        size = yml.getInt("set.size",18);
        title = MsgUtils.msg(yml.getString("set.title","&b公会商店"));
        sound = yml.getString("set.sound","BLOCK_NOTE_BLOCK_BANJO");
        // Each control is built only if its section exists; an absent control is never placed.
        if (yml.contains("gui.systemItem.prePage")){
            ItemStack item = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.prePage.id","PAPER")),1,(short) yml.getInt("gui.systemItem.prePage.data",0));
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.prePage.name","&b上一页")));
            List<String> loreLines = yml.getStringList("gui.systemItem.prePage.lore");
            List<String> lore = new ArrayList<>();
            for (String line : loreLines){
                lore.add(MsgUtils.msg(line));
            }
            meta.setLore(lore);
            // A missing customModelData reads as 0 and is applied; only a negative value skips it.
            if (yml.getInt("gui.systemItem.prePage.customModelData") >= 0){
                meta.setCustomModelData(yml.getInt("gui.systemItem.prePage.customModelData",0));
            }
            item.setItemMeta(meta);
            systemPartItem.put("prePage",item);
            systemPartItemSlot.put("prePage",yml.getInt("gui.systemItem.prePage.slot"));
        }
        if (yml.contains("gui.systemItem.nextPage")){
            ItemStack item = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.nextPage.id","PAPER")),1,(short) yml.getInt("gui.systemItem.nextPage.data",0));
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.nextPage.name","&b下一页")));
            List<String> loreLines = yml.getStringList("gui.systemItem.nextPage.lore");
            List<String> lore = new ArrayList<>();
            for (String line : loreLines){
                lore.add(MsgUtils.msg(line));
            }
            meta.setLore(lore);
            if (yml.getInt("gui.systemItem.nextPage.customModelData") >= 0){
                meta.setCustomModelData(yml.getInt("gui.systemItem.nextPage.customModelData",0));
            }
            item.setItemMeta(meta);
            systemPartItem.put("nextPage",item);
            systemPartItemSlot.put("nextPage",yml.getInt("gui.systemItem.nextPage.slot"));
        }
        if (yml.contains("gui.systemItem.back")){
            ItemStack item = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.back.id","BARRIER")),1,(short) yml.getInt("gui.systemItem.back.data",0));
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.back.name","&c返回")));
            List<String> loreLines = yml.getStringList("gui.systemItem.back.lore");
            List<String> lore = new ArrayList<>();
            for (String line : loreLines){
                lore.add(MsgUtils.msg(line));
            }
            meta.setLore(lore);
            if (yml.getInt("gui.systemItem.back.customModelData") >= 0){
                meta.setCustomModelData(yml.getInt("gui.systemItem.back.customModelData",0));
            }
            item.setItemMeta(meta);
            systemPartItem.put("back",item);
            systemPartItemSlot.put("back",yml.getInt("gui.systemItem.back.slot"));
        }

        // Same decoration handling as the main menu: only enabled entries are built, and slots
        // take precedence over slot.
        if (yml.contains("gui.customItem") && yml.getConfigurationSection("gui.customItem") != null){
            ConfigurationSection section = yml.getConfigurationSection("gui.customItem");
            for (String key : section.getKeys(false)){
                if (yml.getBoolean("gui.customItem."+key+".enable",false)){
                    ItemStack item = new ItemStack(Material.valueOf(yml.getString("gui.customItem."+key+".id","BARRIER")),1,(short) yml.getInt("gui.customItem."+key+".data",0));
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(MsgUtils.msg(yml.getString("gui.customItem."+key+".name","")));
                    List<String> loreLines = yml.getStringList("gui.customItem."+key+".lore");
                    List<String> lore = new ArrayList<>();
                    for (String line : loreLines){
                        lore.add(MsgUtils.msg(line));
                    }
                    meta.setLore(lore);
                    if (yml.getInt("gui.customItem."+key+".customModelData") >= 0){
                        meta.setCustomModelData(yml.getInt("gui.customItem."+key+".customModelData",0));
                    }
                    item.setItemMeta(meta);
                    customPartItem.put(key,item);
                    List<Integer> slot = new ArrayList<>();
                    if (yml.contains("gui.customItem."+key+".slots")){
                        slot = yml.getIntegerList("gui.customItem."+key+".slots");
                    }else {
                        slot.add(yml.getInt("gui.customItem."+key+".slot"));
                    }
                    customPartItemSlot.put(key,slot);
                }
            }

        }

        // From here yml refers to the product file, not the layout file.
        yml = FileUtils.getShopYml();
        papi.put("lore",MsgUtils.msg(yml.getString("set.papi.price.lore","")));
        papi.put("vault",MsgUtils.msg(yml.getString("set.papi.price.vault.name","")));
        papi.put("playerpoints",MsgUtils.msg(yml.getString("set.papi.price.playerpoints.name","")));
        papi.put("points",MsgUtils.msg(yml.getString("set.papi.price.points.name","")));
        papi.put("1",MsgUtils.msg(yml.getString("set.papi.limit.1","")));
        papi.put("2",MsgUtils.msg(yml.getString("set.papi.limit.2","")));
        papi.put("3",MsgUtils.msg(yml.getString("set.papi.limit.3","")));
        if (yml.contains("shops")){
            if (yml.getConfigurationSection("shops") != null){
                ConfigurationSection section = yml.getConfigurationSection("shops");
                for (String id : section.getKeys(false)){
                    // Defaults are price type points and price 1000 when unspecified.
                    shopPriceType.put(id,yml.getString("shops."+id+".price.type","points"));
                    shopPrice.put(id,yml.getDouble("shops."+id+".price.amount",1000));
                    shopItemName.put(id,yml.getString("shops."+id+".name",""));
                    shopItemId.put(id,yml.getString("shops."+id+".id","DIAMOND"));
                    shopItemData.put(id,yml.getInt("shops."+id+".data",0));
                    shopItemAmount.put(id,yml.getInt("shops."+id+".amount",1));
                    shopItemCustomModelData.put(id,yml.getInt("shops."+id+".customModelData",-1));
                    shopItemLore.put(id,yml.getStringList("shops."+id+".lore"));
                    shopItemGive.put(id,yml.getBoolean("shops."+id+".rewards.give",false));
                    shopItemUseSaveItem.put(id,yml.getBoolean("shops."+id+".useSaveItem",false));
                    shopLimitType.put(id,yml.getInt("shops."+id+".limit.type",0));
                    // Limited products are registered in ShopData.yml during load, before any
                    // purchase.
                    if (yml.getInt("shops."+id+".limit.type",0) > 0){
                        writeLimitShopInData(id,yml.getInt("shops."+id+".limit.type",0));
                    }
                    shopLimitAmount.put(id,yml.getInt("shops."+id+".limit.amount",1));
                    shopCmd.put(id,yml.getStringList("shops."+id+".rewards.cmd"));
                    Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e加载商品"+id);
                }
            }
        }

    }
    public static void open(Player p,int page){
        // A page past the last product returns without opening anything; page 1 opens even when
        // there are no products.
        if (page > 1 && getPage(page).size() < 1){
            return;
        }
        LegendaryGuild.Sound(p,Sound.valueOf(sound));
        Inventory inv = Bukkit.createInventory(p,size,title+" "+MsgUtils.msg("&0第"+page+"页"));

        for (String name : customPartItem.keySet()){
            for (int slot : customPartItemSlot.get(name)) {
                inv.setItem(slot, customPartItem.get(name));
            }
        }
        // Controls are placed after decorations and replace any decoration in the same slot.
        for (String name : systemPartItem.keySet()){
            inv.setItem(systemPartItemSlot.get(name),systemPartItem.get(name));
        }
        // index pairs each product with a display slot; getPage returns at most
        // ItemsDisplaySlots.size() ids, which keeps get(index) within range.
        int index = 0;
        for (String name : getPage(page)){
            if (shopItemUseSaveItem.get(name)){
                // The saved item is cloned so that appending lore does not alter the stored
                // template.
                ItemStack item = ItemUtils.saveItems.get(name).clone();
                ItemMeta meta = item.getItemMeta();
                // The saved item's lore is appended to; an item saved without lore starts an empty one.
                List<String> lore = meta.getLore() == null ? new ArrayList<>() : meta.getLore();
                lore.add(" ");
                if (shopLimitType.get(name) > 0){
                    int buy = ShopUtils.getShopBuyAmount(p.getName(), name);
                    // The shown limit is the remaining count, the configured amount minus this
                    // player's purchases; for example, limit 5 with 2 bought shows 3. The template
                    // is chosen by the limit type as a string.
                    String limit = papi.get(shopLimitType.get(name) + "").replace("%limit%", shopLimitAmount.get(name) - buy + "");
                    lore.add(MsgUtils.msg(limit));
                    lore.add(" ");
                }
                // %currency% is replaced with the papi value for the product's price type, so the
                // type needs a matching key (vault, playerpoints or points); for an unknown type
                // papi returns null, and String.replace throws NullPointerException on a null
                // replacement.
                String price = papi.get("lore").replace("%price%", shopPrice.get(name) + "").replace("%currency%", papi.get(shopPriceType.get(name)));
                lore.add(MsgUtils.msg(price));
                meta.setLore(lore);
                item.setItemMeta(meta);
                inv.setItem(ItemsDisplaySlots.get(index),item);
            }else {
                // Built products use the configured stack amount and data value; saved-item
                // products keep whatever the saved stack had.
                ItemStack item = new ItemStack(Material.valueOf(shopItemId.get(name)),shopItemAmount.get(name),(short) (int) shopItemData.get(name));
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(MsgUtils.msg(shopItemName.get(name)));
                List<String> lore = new ArrayList<>();
                for (String line : shopItemLore.get(name)){
                    lore.add(MsgUtils.msg(line));
                }
                lore.add(" ");
                if (shopLimitType.get(name) > 0){
                    int buy = ShopUtils.getShopBuyAmount(p.getName(), name);
                    String limit = papi.get(shopLimitType.get(name) + "").replace("%limit%", shopLimitAmount.get(name) - buy + "");
                    lore.add(MsgUtils.msg(limit));
                    lore.add(" ");
                }
                String price = papi.get("lore").replace("%price%", shopPrice.get(name) + "").replace("%currency%", papi.get(shopPriceType.get(name)));
                lore.add(MsgUtils.msg(price));
                meta.setLore(lore);
                if (shopItemCustomModelData.get(name) >= 0){
                    meta.setCustomModelData(shopItemCustomModelData.get(name));
                }
                item.setItemMeta(meta);
                inv.setItem(ItemsDisplaySlots.get(index),item);
            }
            index++;
        }
        p.openInventory(inv);
    }
    /**
     * Returns the product ids for a 1-based page. Their order follows HashMap key iteration, not
     * the order in the config file.
     */
    public static List<String> getPage(int page){
        List<String> all = new ArrayList<>();
        for (String id : shopPriceType.keySet()){
            all.add(id);
        }
        List<String> list = new ArrayList<>();
        // With no products, an empty list is returned for any page.
        if (all.size() < 1){
            return all;
        }
        // each page holds as many entries as there are display slots
        int start = ItemsDisplaySlots.size() * (page - 1);
        // end is the last index on the page; with 7 display slots, page 2 covers indices 7 to 13,
        // and with 10 products only ids 7 to 9 are returned.
        int end = (ItemsDisplaySlots.size()- 1) + ItemsDisplaySlots.size() * (page - 1);
        for (int index = start;index <= end;index++){
            if (all.size() > index){
                list.add(all.get(index));
            }
        }
        return list;
    }


    /**
     * Makes ShopData.yml list the product under Limit.<type> and drop it from the other types. The
     * file sits in ./plugins/LegendaryGuild, or under Config.filePath in BungeeCord mode.
     */
    public static void writeLimitShopInData(String id, int type){
        File file = new File("./plugins/LegendaryGuild", "ShopData.yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild", "ShopData.yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
       if (yml.contains("Limit")){
           for (int limitType = 1;limitType<= 3;limitType++){
               // When the loop reaches the product's own type and finds it already there, the
               // method returns and keeps its existing list; types numbered above it are not
               // checked in that case.
               if (limitType == type){
                   if (yml.contains("Limit." + limitType)&&yml.contains("Limit." + limitType + "." + id)) {
                       return;
                   }
               }else {
                   if (yml.contains("Limit." + limitType)&&yml.contains("Limit." + limitType + "." + id)){
                       // Setting the key to null removes it, and the file is saved right after
                       // each removal.
                       yml.set("Limit." + limitType + "." + id,null);
                       try {
                           yml.save(file);
                       } catch (IOException e) {
                           // A save failure is rethrown unchecked, which aborts the surrounding
                           // load.
                           throw new RuntimeException(e);
                       }
                   }
               }
           }
       }
        List<String> list = new ArrayList<>();
        // This is reached only when the product is not yet under its type, so it starts with an
        // empty list.
        yml.set("Limit."+type+"."+id,list);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
