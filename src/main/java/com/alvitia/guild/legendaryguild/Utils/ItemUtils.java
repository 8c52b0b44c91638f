package com.alvitia.guild.legendaryguild.Utils;

import java.util.HashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemUtils {

    /**
     * Items saved with /lguild saveitem, by id; a shop with useSaveItem gives the one under its id.
     */
    public static HashMap<String, ItemStack> saveItems = new HashMap<>();
    /**
     * Tribute items, keyed by their coloured display name: the points and guild exp one item gives,
     * and whether the guild is told.
     */
    public static HashMap<String, Double> tributesPoints = new HashMap<>();
    public static HashMap<String, Double> tributesExp = new HashMap<>();
    public static HashMap<String, Boolean> tributesBroad = new HashMap<>();

    /**
     * Ids are the top-level keys of the item file. An id loaded again is overwritten, and this
     * method never clears saveItems, so ids gone from the file stay.
     */
    public static void loadSaveItem(){
        YamlConfiguration yml = FileUtils.getItemYml();
        for (String id : yml.getKeys(false)){
            saveItems.put(id,yml.getItemStack(id));
        }
    }

    public static void loadTributes(){
        YamlConfiguration yml = FileUtils.getTributeYml();
        // The tributes section must exist, because sec is used without a null check.
        ConfigurationSection sec = yml.getConfigurationSection("tributes");
        // Names are stored after MsgUtils.msg, so lookups must use the § form shown on the item,
        // not the & form in the file. Two entries with the same name keep the later one.
        for (String key : sec.getKeys(false)){
            String name = MsgUtils.msg(yml.getString("tributes."+key+".name"));
            tributesPoints.put(name,yml.getDouble("tributes."+key+".points"));
            tributesExp.put(name,yml.getDouble("tributes."+key+".exp"));
            tributesBroad.put(name,yml.getBoolean("tributes."+key+".broad"));
        }
    }

    /**
     * How many times the player holds amount items with this display name: their total count
     * divided by amount.
     */
    public static int hasPlayerItem(Player p, String name, int amount){
        int count = 0;
        for (ItemStack item : p.getInventory().getContents()){
            if (item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals(name)){
                count += item.getAmount();
            }
        }
        // Integer division: 8 matching items with amount 3 gives 2. An amount of 0 throws
        // ArithmeticException.
        return count / amount;
    }

    /**
     * Takes amount items with this display name out of the player's inventory, across stacks.
     */
    public static void TakePlayerItem(Player p, String name, int amount){
        ItemStack[] contents = p.getInventory().getContents();
        // Stacks are taken in slot order until amount reaches 0. A used-up stack is set to null
        // rather than left at 0. If the player holds fewer, all they hold is taken.
        for (int i = 0; i < contents.length && amount > 0; i++){
            ItemStack item = contents[i];
            if (item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals(name)){
                int take = Math.min(amount,item.getAmount());
                item.setAmount(item.getAmount() - take);
                p.getInventory().setItem(i,item.getAmount() > 0 ? item : null);
                amount -= take;
            }
        }
    }
}
