/*
 * Builds a paged chest menu listing the members of the viewing player's guild, using settings from
 * the guild-members YAML. load() must run first: it fills the static fields with prebuilt paging,
 * back and custom items, plus the template for each member entry. open() resolves the player's
 * guild and asks getPage() for the member names on that page. It then fills one templated item per
 * member into the configured slots, with lore taken from each member's data file and passed
 * through PlaceholderAPI. Unlike the guild list, this menu has no sort button.
 */
package com.alvitia.guild.legendaryguild.Gui;

import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Utils.FileUtils;
import com.alvitia.guild.legendaryguild.Utils.GuildUtils;
import com.alvitia.guild.legendaryguild.Utils.MsgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuildMembers {
    /**
     * Paging and back buttons keyed by "prePage", "nextPage" and "back", with their slots under
     * the same keys in systemPartItemSlot. A key exists only when its config section does.
     */
    public static HashMap<String, ItemStack> systemPartItem = new HashMap<>();
    public static HashMap<String, Integer> systemPartItemSlot = new HashMap<>();
    public static HashMap<String, ItemStack> customPartItem = new HashMap<>();
    public static HashMap<String, List<Integer>> customPartItemSlot = new HashMap<>();
    public static int size;
    public static String title;
    public static String sound;
    /**
     * Slots for member entries, in display order; the size of this list is the page length used in
     * getPage().
     */
    public static List<Integer> PlayerDisplaySlots;

    /**
     * Member item template; open() uses the member's name directly as the display name and fills
     * the lore placeholders per member.
     */
    public static String PlayerName;
    public static String PlayerId;
    public static int PlayerData;
    public static int PlayercustomModelData;
    public static List<String> PlayerLore;

    /**
     * Follows the same loading rules as the guild list: an unknown Material name throws, only
     * enabled custom items are built, "slots" takes precedence over "slot", and an absent
     * customModelData reads as 0 and is applied.
     */
    public static void load() {
        YamlConfiguration yml = FileUtils.getGuildMembersYml();

        PlayerDisplaySlots = yml.getIntegerList("set.player_slots");
        // Defaults to 18 slots, which is two rows of a chest.
        size = yml.getInt("set.size", 18);

        title = MsgUtils.msg(yml.getString("set.title", "&b公会成员列表"));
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
            if (yml.getInt("gui.systemItem.prePage.customModelData") >= 0) {
                prePagemeta.setCustomModelData(yml.getInt("gui.systemItem.prePage.customModelData", 0));
            }
            prePage.setItemMeta(prePagemeta);
            systemPartItem.put("prePage", prePage);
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
                    if (yml.contains("gui.customItem." + key + ".slots")) {
                        slot = yml.getIntegerList("gui.customItem." + key + ".slots");
                    } else {
                        slot.add(yml.getInt("gui.customItem." + key + ".slot"));
                    }
                    customPartItemSlot.put(key, slot);
                }
            }
        }

        PlayerId = yml.getString("set.playerItem.id", "BOOK");
        PlayerData = yml.getInt("set.playerItem.data", 0);
        PlayercustomModelData = yml.getInt("set.playerItem.customModelData", -1);
        PlayerLore = yml.getStringList("set.playerItem.lore");

    }

    /**
     * A later page with no members returns before the sound plays and leaves the current view
     * unchanged; page 1 always opens, even when empty.
     */
    public static void open(Player player, int page) {
        if (page > 1 && getPage(GuildUtils.getPlayerGuild(player.getName()), page).size() < 1)
            return;
        LegendaryGuild.Sound(player, Sound.valueOf(sound));
        Inventory inv = Bukkit.createInventory(player, size, title + " " + MsgUtils.msg("&0第" + page + "页"));
        for (String name : customPartItem.keySet()) {
            for (int slot : customPartItemSlot.get(name)) {
                inv.setItem(slot, customPartItem.get(name));
            }
        }
        for (String name : systemPartItem.keySet()) {
            inv.setItem(systemPartItemSlot.get(name), systemPartItem.get(name));
        }
        int index = 0;
        // getPage() is called again here rather than reusing the result of the check above; both
        // calls resolve the guild from the player's name.
        for (String pname : getPage(GuildUtils.getPlayerGuild(player.getName()), page)) {
            ItemStack item = new ItemStack(Material.valueOf(PlayerId), 1, (short) PlayerData);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(pname);
            List<String> lore = new ArrayList<>();
            // Stats come from the member's own data file, which is fetched once for each field:
            // the join date, total points, and the rare and epic totals under Data.tree.
            String date = FileUtils.getPlayerData(pname).getString("Data.date");
            double points = FileUtils.getPlayerData(pname).getDouble("Data.pointsall");
            int rare = FileUtils.getPlayerData(pname).getInt("Data.tree.rareall");
            int epic = FileUtils.getPlayerData(pname).getInt("Data.tree.epicall");
            for (String line : PlayerLore) {
                // The menu's own placeholders are replaced before PlaceholderAPI runs, so
                // PlaceholderAPI only sees the tokens that remain.
                String newlore = line
                        .replace("%date%", date)
                        .replace("%points%", "" + points)
                        .replace("%rare%", rare + "")
                        .replace("%epic%", epic + "");
                // Online members resolve placeholders as a Player; offline members go through
                // getOfflinePlayer by name.
                if (Bukkit.getPlayer(pname) != null) {
                    newlore = PlaceholderAPI.setPlaceholders(Bukkit.getPlayer(pname), newlore);
                } else {
                    newlore = PlaceholderAPI.setPlaceholders(Bukkit.getOfflinePlayer(pname), newlore);
                }
                // Color codes are translated last, after all placeholder values are in place.
                lore.add(MsgUtils.msg(newlore));
            }
            meta.setLore(lore);
            if (PlayercustomModelData >= 0) {
                meta.setCustomModelData(PlayercustomModelData);
            }
            item.setItemMeta(meta);
            // getPage() returns at most PlayerDisplaySlots.size() names, which keeps index within
            // the slot list.
            inv.setItem(PlayerDisplaySlots.get(index), item);
            index++;
        }
        player.openInventory(inv);
    }

    /**
     * Returns the members at positions start through end of the guild's member list, in stored
     * order. With 7 slots, page 3 covers positions 14 to 20, so a guild of 16 members gives two
     * names.
     */
    public static List<String> getPage(String guild, int page) {
        List<String> all = Guilds.members.get(guild);
        List<String> list = new ArrayList<>();
        // An empty member list is returned as the same list object, not as a new list.
        if (all.size() < 1) return all;
        // range of member positions shown on the given page
        int start = PlayerDisplaySlots.size() * (page - 1);
        int end = (PlayerDisplaySlots.size() - 1) + PlayerDisplaySlots.size() * (page - 1);
        for (int i = start; i <= end; i++) {
            if (all.size() > i) list.add(all.get(i));
        }
        return list;
    }

}
