/*
 * Builds a paged chest menu listing guilds from the guild-list YAML settings. load() must run
 * before open(), because open() reads only the static fields that load() fills: prebuilt paging,
 * back and custom items with their slots, plus raw fields for the sort button and a template for
 * each guild entry. open() places the fixed items and builds the sort button for the chosen mode.
 * It then asks getGuildList() for the names on the page and fills one templated item per name into
 * the configured display slots. getSortType() turns a clicked sort button back into the mode
 * number 0, 1 or 2 by the mode word in its name.
 */
package com.alvitia.guild.legendaryguild.Gui;

import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Set.Config;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.TopUtils.Top;
import com.alvitia.guild.legendaryguild.TopUtils.TopData;
import com.alvitia.guild.legendaryguild.Utils.FileUtils;
import com.alvitia.guild.legendaryguild.Utils.MsgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuildList {
    /**
     * Prebuilt paging and back buttons keyed by "prePage", "nextPage" and "back". A key is present
     * only when its config section exists, and systemPartItemSlot holds the matching slot under
     * the same key.
     */
    public static HashMap<String, ItemStack> systemPartItem = new HashMap<>();
    public static HashMap<String, Integer> systemPartItemSlot = new HashMap<>();
    /**
     * Enabled custom decoration items keyed by their config key; customPartItemSlot maps the same
     * key to one or more slots.
     */
    public static HashMap<String, ItemStack> customPartItem = new HashMap<>();
    public static HashMap<String, List<Integer>> customPartItemSlot = new HashMap<>();
    public static int size;
    public static String title;
    public static String sound;
    /**
     * Inventory slots for guild entries, in display order; the size of this list is also the page
     * length used by getGuildList().
     */
    public static List<Integer> GuildDisplaySlots;

    /**
     * Template for each guild entry. The name and lore still hold placeholders that open() fills
     * per guild, and a model data value below zero means none is set.
     */
    public static String GuildName;
    public static String GuildId;
    public static int GuildData;
    public static int GuildcustomModelData;
    public static List<String> GuildLore;

    public static String sortName;
    public static String sortId;
    public static int sortData;
    public static int sortcustomModelData;
    public static List<String> sortLore;
    public static int sortSlot;

    /**
     * Reads the guild-list YAML into the static fields. Material.valueOf throws
     * IllegalArgumentException if a configured id is not a Material name, which stops loading at
     * that point.
     */
    public static void load() {
        YamlConfiguration yml = FileUtils.getGuildListYml();

        GuildDisplaySlots = yml.getIntegerList("set.guild_slots");
        size = yml.getInt("set.size", 54);

        title = MsgUtils.msg(yml.getString("set.title", "&b玩家申请列表"));
        sound = yml.getString("set.sound", "BLOCK_NOTE_BLOCK_BANJO");

        if (yml.contains("gui.systemItem.prePage")) {
            ItemStack prePage = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.prePage.id", "PAPER")), 1, (short) (yml.getInt("gui.systemItem.prePage.data", 0)));
            ItemMeta prePagemeta = prePage.getItemMeta();
            prePagemeta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.prePage.name", "&b上一页")));
            List<String> preLore = yml.getStringList("gui.systemItem.prePage.lore");
            List<String> list = new ArrayList<>();
            for (String line : preLore) {
                list.add(MsgUtils.msg(line));
            }
            prePagemeta.setLore(list);
            // getInt has no default here, so an absent customModelData key reads as 0 and passes
            // this check; only a negative value skips setting the model data.
            if (yml.getInt("gui.systemItem.prePage.customModelData") >= 0) {
                prePagemeta.setCustomModelData(yml.getInt("gui.systemItem.prePage.customModelData", 0));
            }
            prePage.setItemMeta(prePagemeta);
            systemPartItem.put("prePage", prePage);
            // A missing slot key reads as 0, which puts the button in the first slot.
            systemPartItemSlot.put("prePage", yml.getInt("gui.systemItem.prePage.slot"));
        }

        if (yml.contains("gui.systemItem.nextPage")) {
            ItemStack nextPage = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.nextPage.id", "PAPER")), 1, (short) (yml.getInt("gui.systemItem.nextPage.data", 0)));
            ItemMeta nextPagemeta = nextPage.getItemMeta();
            nextPagemeta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.nextPage.name", "&b下一页")));
            List<String> preLore = yml.getStringList("gui.systemItem.nextPage.lore");
            List<String> list = new ArrayList<>();
            for (String line : preLore) {
                list.add(MsgUtils.msg(line));
            }
            nextPagemeta.setLore(list);
            if (yml.getInt("gui.systemItem.nextPage.customModelData") >= 0) {
                nextPagemeta.setCustomModelData(yml.getInt("gui.systemItem.nextPage.customModelData", 0));
            }
            nextPage.setItemMeta(nextPagemeta);
            systemPartItem.put("nextPage", nextPage);
            systemPartItemSlot.put("nextPage", yml.getInt("gui.systemItem.nextPage.slot"));
        }

        if (yml.contains("gui.systemItem.back")) {
            ItemStack back = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.back.id", "BARRIER")), 1, (short) (yml.getInt("gui.systemItem.back.data", 0)));
            ItemMeta backmeta = back.getItemMeta();
            backmeta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.back.name", "&c返回")));
            List<String> backLore = yml.getStringList("gui.systemItem.back.lore");
            List<String> list = new ArrayList<>();
            for (String line : backLore) {
                list.add(MsgUtils.msg(line));
            }
            backmeta.setLore(list);
            if (yml.getInt("gui.systemItem.back.customModelData") >= 0) {
                backmeta.setCustomModelData(yml.getInt("gui.systemItem.back.customModelData", 0));
            }
            back.setItemMeta(backmeta);
            systemPartItem.put("back", back);
            systemPartItemSlot.put("back", yml.getInt("gui.systemItem.back.slot"));
        }

        // The sort button is stored as raw fields rather than a finished item, because open()
        // rebuilds its name for each sort mode. Paging and applying read the sort back from it,
        // so without a sort section it takes these defaults.
        sortName = MsgUtils.msg(yml.getString("gui.systemItem.sort.name", "&e排序 - %sort%"));
        sortId = yml.getString("gui.systemItem.sort.id", "HOPPER");
        sortData = yml.getInt("gui.systemItem.sort.data", 0);
        sortcustomModelData = yml.getInt("gui.systemItem.sort.customModelData", -1);
        sortLore = yml.getStringList("gui.systemItem.sort.lore");
        sortSlot = yml.getInt("gui.systemItem.sort.slot");

        // Only entries with enable set to true are built; the others are never stored or placed.
        if (yml.contains("gui.customItem") && yml.getConfigurationSection("gui.customItem") != null) {
            ConfigurationSection sec = yml.getConfigurationSection("gui.customItem");
            Set<String> set = sec.getKeys(false);
            for (String key : set) {
                if (yml.getBoolean("gui.customItem." + key + ".enable", false)) {
                    ItemStack item = new ItemStack(Material.valueOf(yml.getString("gui.customItem." + key + ".id", "BARRIER")), 1, (short) (yml.getInt("gui.customItem." + key + ".data", 0)));
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(MsgUtils.msg(yml.getString("gui.customItem." + key + ".name", "")));
                    List<String> lore = yml.getStringList("gui.customItem." + key + ".lore");
                    List<String> list = new ArrayList<>();
                    for (String line : lore) {
                        list.add(MsgUtils.msg(line));
                    }
                    meta.setLore(list);
                    if (yml.getInt("gui.customItem." + key + ".customModelData") >= 0) {
                        meta.setCustomModelData(yml.getInt("gui.customItem." + key + ".customModelData", 0));
                    }
                    item.setItemMeta(meta);
                    customPartItem.put(key, item);
                    List<Integer> slot = new ArrayList<>();
                    // A "slots" list takes precedence over a single "slot"; with neither key
                    // present, the item goes to slot 0.
                    if (yml.contains("gui.customItem." + key + ".slots")) {
                        slot = yml.getIntegerList("gui.customItem." + key + ".slots");
                    } else {
                        slot.add(yml.getInt("gui.customItem." + key + ".slot"));
                    }
                    customPartItemSlot.put(key, slot);
                }
            }
        }

        GuildName = MsgUtils.msg(yml.getString("set.guildItem.name", "%player%"));
        GuildId = yml.getString("set.guildItem.id", "BOOK");
        GuildData = yml.getInt("set.guildItem.data", 0);
        GuildcustomModelData = yml.getInt("set.guildItem.customModelData", -1);
        GuildLore = yml.getStringList("set.guildItem.lore");

    }

    /**
     * Shows the given page of guilds in a sort mode: 0 is default order, 1 is by experience and 2
     * is by member count. The sound plays even when the method returns early.
     */
    public static void open(Player player, int page, int sort) {
        LegendaryGuild.Sound(player, Sound.valueOf(sound));
        // Page 1 always opens, even with no guilds, so the fixed buttons stay reachable; a later
        // page with no entries returns and leaves the current view unchanged.
        if (page > 1 && getGuildList(sort, page).size() <= 0) return;
        // The page number is appended to the title in black, so page 3 gives the title followed by
        // "第3页".
        Inventory inv = Bukkit.createInventory(player, size, title + " " + MsgUtils.msg("&0第" + page + "页"));
        for (String name : customPartItem.keySet()) {
            for (int slot : customPartItemSlot.get(name)) {
                inv.setItem(slot, customPartItem.get(name));
            }
        }
        for (String name : systemPartItem.keySet()) {
            inv.setItem(systemPartItemSlot.get(name), systemPartItem.get(name));
        }
        ItemStack item = new ItemStack(Material.valueOf(sortId), 1, (short) sortData);
        ItemMeta itemmeta = item.getItemMeta();
        // The index order must match getSortType(), which maps these words back to 0, 1 and 2. A
        // sort value outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
        String[] sorts = new String[]{"默认排序", "公会经验排序", "公会成员数排序"};
        itemmeta.setDisplayName(sortName.replace("%sort%", sorts[sort]));
        List<String> itemlore = new ArrayList<>();
        for (String line : sortLore) {
            itemlore.add(MsgUtils.msg(line));
        }
        if (sortcustomModelData >= 0) {
            itemmeta.setCustomModelData(sortcustomModelData);
        }
        itemmeta.setLore(itemlore);
        item.setItemMeta(itemmeta);
        inv.setItem(sortSlot, item);

        int index = 0;
        // getGuildList() is recomputed on each call, so one open() rebuilds the page from the YAML
        // or the top lists up to three times.
        if (getGuildList(sort, page).size() > 0) {
            for (String name : getGuildList(sort, page)) {
                ItemStack guild = new ItemStack(Material.valueOf(GuildId), 1, (short) GuildData);
                ItemMeta guildmeta = guild.getItemMeta();
                // The guild name is prefixed with the color code configured for the guild's level,
                // and the result replaces %guild% in the template name.
                guildmeta.setDisplayName(GuildName.replace("%guild%", MsgUtils.msg(Config.color.get(Guilds.level.get(name)) + name)));
                List<String> lore = new ArrayList<>();
                String owner = Guilds.owner.get(name);
                String date = Guilds.date.get(name);
                String intro = Guilds.intro.get(name);
                int level = Guilds.level.get(name);
                double exp = Guilds.exp.get(name);
                double next = 0;
                // At the max level, %next% shows the threshold stored under the level below; at
                // any other level it shows the threshold stored under the current level.
                if (level == Config.maxLevel) next = Config.exp.get(level - 1);
                else next = Config.exp.get(level);
                int member = Guilds.members.get(name).size();
                int maxmember = Config.maxmembers.get(level);
                // Money is read straight from the guilds YAML for each guild rather than from the
                // Guilds maps, so a missing value shows 0.0.
                double money = FileUtils.getGuildsYml().getDouble("Guilds." + name + ".money");
                for (String line : GuildLore) {
                    lore.add(MsgUtils.msg(line
                            .replace("%owner%", owner)
                            .replace("%money%", money + "")
                            .replace("%date%", date)
                            .replace("%intro%", intro)
                            .replace("%level%", level + "")
                            .replace("%exp%", exp + "")
                            .replace("%next%", next + "")
                            .replace("%members%", member + "")
                            .replace("%maxmembers%", maxmember + "")
                    ));
                }
                guildmeta.setLore(lore);
                if (GuildcustomModelData >= 0) {
                    guildmeta.setCustomModelData(GuildcustomModelData);
                }
                guild.setItemMeta(guildmeta);
                // A page never holds more names than GuildDisplaySlots has entries, so index stays
                // inside that list.
                inv.setItem(GuildDisplaySlots.get(index), guild);
                index++;
            }
        }
        player.openInventory(inv);
    }

    /**
     * Returns the guild names at positions start through end of the ordering for the sort mode,
     * skipping positions past the end. With 28 display slots, page 2 covers positions 28 to 55,
     * and if only 40 guilds exist it returns 12 names. An empty slot list gives start 0 and end
     * -1, so every page is empty.
     */
    public static List<String> getGuildList(int sort, int page) {
        // range of list positions shown on the given page
        int start = GuildDisplaySlots.size() * (page - 1);
        int end = (GuildDisplaySlots.size()-1) + GuildDisplaySlots.size()*(page-1);
        List<String> guilds = new ArrayList<>();
        // Mode 0 uses the key order of the Guilds section in the guilds YAML; with no such section
        // the result is empty.
        if (sort==0){
            List<String> list = new ArrayList<>();
            YamlConfiguration yml = FileUtils.getGuildsYml();
            if (yml.getConfigurationSection("Guilds")!= null) {
                ConfigurationSection sec = yml.getConfigurationSection("Guilds");
                Set<String> set = sec.getKeys(false);
                for (String k: set)
                    list.add(k);
                for (int i = start; i <= end; i++) {
                    if (list.size()>i) guilds.add(list.get(i));
                }
            }
        }else if(sort==1){
            // Modes 1 and 2 take names in the order of Top's experience and member rankings. Any
            // mode other than 0 or 1 falls through to the member ranking.
            List<TopData> top = Top.getGuildExpTop();
            for (int i = start; i <= end; i++) {
                if (top.size()>i) guilds.add(top.get(i).getName());
            }
        }else{
            List<TopData> top = Top.getGuildMemberTop();
            for (int i = start; i <= end; i++) {
                if (top.size()>i) guilds.add(top.get(i).getName());
            }
        }
        return guilds;
    }

    /**
     * Recovers the sort mode from a sort button's display name by the mode word that open() put in
     * place of %sort%. A name with neither of the first two words maps to 2, including one whose
     * configured name lacks %sort%.
     */
    public static int getSortType(ItemStack item) {
        if(item.getItemMeta().getDisplayName().contains("默认排序"))
            return 0;
        else if(item.getItemMeta().getDisplayName().contains("公会经验排序"))
            return 1;
        else
            return 2;
    }

}
