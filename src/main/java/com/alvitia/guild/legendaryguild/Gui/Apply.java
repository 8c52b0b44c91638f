/*
 * Builds the paged GUI that lists players who applied to join a guild. load reads the layout from
 * the apply YAML into static fields and item maps, so it must run before open. open then draws
 * custom items, system buttons and one item per application on the requested page. Applications
 * live in Guilds.apply as strings holding a player name and a date joined by '@'. getPage slices
 * that list by the number of player slots, and the two name helpers search and edit it.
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

public class Apply {

	/**
	 * Buttons keyed prePage, nextPage or back, each with one slot in systemPartItemSlot; a button
	 * whose config section is absent is not drawn.
	 */
	public static HashMap<String, ItemStack> systemPartItem = new HashMap<>();
	public static HashMap<String, Integer> systemPartItemSlot = new HashMap<>();
	public static HashMap<String, ItemStack> customPartItem = new HashMap<>();
	/**
	 * A custom item may fill several slots; load stores either its slots list or its single slot
	 * wrapped in a list.
	 */
	public static HashMap<String, List<Integer>> customPartItemSlot = new HashMap<>();
	
	public static int size;
	public static String title;
	public static String sound;
	/**
	 * Slots that hold application entries; their count is the page size used by getPage.
	 */
	public static List<Integer> PlayerDisplaySlots;
	public static String PlayerName;
	public static String PlayerId;
	public static int PlayerData;
	public static int PlayercustomModelData;
	public static List<String> PlayerLore;
	
	/**
	 * The static maps are only put into, never cleared here, so a repeat call overwrites keys
	 * still configured but keeps items whose section was removed.
	 */
	public static void load() {
		YamlConfiguration yml = FileUtils.getApplyYml();
		PlayerDisplaySlots = yml.getIntegerList("set.player_slots");
		size = yml.getInt("set.size",54);
		title = MsgUtils.msg(yml.getString("set.title","&b玩家申请列表"));
		sound = yml.getString("set.sound","BLOCK_NOTE_BLOCK_BANJO");
		if(yml.contains("gui.systemItem.prePage")) {
			// Material.valueOf throws for an unknown id, and the data value is passed as the
			// legacy short damage value.
			ItemStack itemStack = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.prePage.id", "PAPER")), 1, (short) yml.getInt("gui.systemItem.prePage.data", 0));
			ItemMeta itemMeta = itemStack.getItemMeta();
			itemMeta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.prePage.name", "&b上一页")));
			List<String> lore = yml.getStringList("gui.systemItem.prePage.lore");
			List<String> lore2 = new ArrayList<>();
			for(String string : lore) {
				lore2.add(MsgUtils.msg(string));
			}
			itemMeta.setLore(lore2);
			// Without a customModelData key getInt returns 0, which passes this check and sets
			// model data 0; only a negative value skips it.
			if(yml.getInt("gui.systemItem.prePage.customModelData") >= 0) {
				itemMeta.setCustomModelData(yml.getInt("gui.systemItem.prePage.customModelData", 0));
			}
			itemStack.setItemMeta(itemMeta);
			systemPartItem.put("prePage", itemStack);
			systemPartItemSlot.put("prePage", yml.getInt("gui.systemItem.prePage.slot"));
		}
		if(yml.contains("gui.systemItem.nextPage")) {
			ItemStack itemStack = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.nextPage.id", "PAPER")), 1, (short) yml.getInt("gui.systemItem.nextPage.data", 0));
			ItemMeta itemMeta = itemStack.getItemMeta();
			itemMeta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.nextPage.name", "&b下一页")));
			List<String> lore = yml.getStringList("gui.systemItem.nextPage.lore");
			List<String> lore2 = new ArrayList<>();
			for(String string : lore) {
				lore2.add(MsgUtils.msg(string));
			}
			itemMeta.setLore(lore2);
			if(yml.getInt("gui.systemItem.nextPage.customModelData") >= 0) {
				itemMeta.setCustomModelData(yml.getInt("gui.systemItem.nextPage.customModelData", 0));
			}
			itemStack.setItemMeta(itemMeta);
			systemPartItem.put("nextPage", itemStack);
			systemPartItemSlot.put("nextPage", yml.getInt("gui.systemItem.nextPage.slot"));
		}
		if(yml.contains("gui.systemItem.back")) {
			ItemStack itemStack = new ItemStack(Material.valueOf(yml.getString("gui.systemItem.back.id", "BARRIER")), 1, (short) yml.getInt("gui.systemItem.back.data", 0));
			ItemMeta itemMeta = itemStack.getItemMeta();
			itemMeta.setDisplayName(MsgUtils.msg(yml.getString("gui.systemItem.back.name", "&c返回")));
			List<String> lore = yml.getStringList("gui.systemItem.back.lore");
			List<String> lore2 = new ArrayList<>();
			for(String string : lore) {
				lore2.add(MsgUtils.msg(string));
			}
			itemMeta.setLore(lore2);
			if(yml.getInt("gui.systemItem.back.customModelData") >= 0) {
				itemMeta.setCustomModelData(yml.getInt("gui.systemItem.back.customModelData", 0));
			}
			itemStack.setItemMeta(itemMeta);
			systemPartItem.put("back", itemStack);
			systemPartItemSlot.put("back", yml.getInt("gui.systemItem.back.slot"));
		}
		if(yml.contains("gui.customItem") && yml.getConfigurationSection("gui.customItem") != null) {
			ConfigurationSection cs = yml.getConfigurationSection("gui.customItem");
			for(String key : cs.getKeys(false)) {
				// Custom items are opt-in: an entry without enable set to true is skipped.
				if(!yml.getBoolean("gui.customItem."+key + ".enable", false))continue;
				ItemStack itemStack = new ItemStack(Material.valueOf(yml.getString("gui.customItem."+key+".id", "BARRIER")), 1, (short) yml.getInt("gui.customItem."+key+".data", 0));
				ItemMeta itemMeta = itemStack.getItemMeta();
				itemMeta.setDisplayName(MsgUtils.msg(yml.getString("gui.customItem."+key+".name", "")));
				List<String> lore = yml.getStringList("gui.customItem."+key+".lore");
				List<String> lore2 = new ArrayList<>();
				for(String string : lore) {
					lore2.add(MsgUtils.msg(string));
				}
				itemMeta.setLore(lore2);
				if(yml.getInt("gui.customItem."+key+".customModelData") >= 0) {
					itemMeta.setCustomModelData(yml.getInt("gui.customItem."+key+".customModelData", 0));
				}
				itemStack.setItemMeta(itemMeta);
				customPartItem.put(key,itemStack);
				List<Integer> slot = new ArrayList<>();
				if(yml.contains("gui.customItem."+key+".slots")) {
					slot = yml.getIntegerList("gui.customItem."+key+".slots");
				}else {
					slot.add(yml.getInt("gui.customItem."+key+".slot"));
				}
				customPartItemSlot.put(key, slot);
			}
		}
		
		PlayerName = MsgUtils.msg(yml.getString("set.playerItem.name", "%player%"));
		PlayerId = yml.getString("set.playerItem.id", "BOOK");
		PlayerData = yml.getInt("set.playerItem.data", 0);
		// Defaults to -1, so the player icons get no custom model data unless it is configured.
		PlayercustomModelData = yml.getInt("set.playerItem.customModelData", -1);
		PlayerLore = yml.getStringList("set.playerItem.lore");
	}
	
	
	@SuppressWarnings({ "deprecation", "unchecked" })
	public static void open(Player p,int page) {
		// Pages past the first that would be empty are not opened, which is what stops nextPage at
		// the end; page 1 always opens, even with no applications.
		if(page>1) {
			if(getPage(GuildUtils.getPlayerGuild(p.getName()), page).size()<1)return;
		}
		LegendaryGuild.Sound(p, Sound.valueOf(sound));
		// The page number is appended to the configured title in black (&0).
		Inventory inv = Bukkit.createInventory(p,size,title+" "+MsgUtils.msg("&0第"+page+"页"));
		for(String string : customPartItem.keySet()) {
			for(int i : customPartItemSlot.get(string)) {
				inv.setItem(i, customPartItem.get(string));
			}
		}
		// System buttons are placed after custom items, so a button wins when both claim the same
		// slot.
		for(String string : systemPartItem.keySet()) {
			inv.setItem(systemPartItemSlot.get(string), systemPartItem.get(string));
		}
		int i = 0;
		// Each apply entry is stored as "playerName@date"
		for(String name : getPage(GuildUtils.getPlayerGuild(p.getName()), page)) {
			ItemStack item = new ItemStack(Material.valueOf(PlayerId), 1, (short) PlayerData);
			ItemMeta itemMeta = item.getItemMeta();
			// The entry is split at its first '@': "name@when" gives the player name "name" and
			// the date text "when".
			String playerName = name.substring(0, name.indexOf("@"));
			String date = name.substring(name.indexOf("@")+1);
			itemMeta.setDisplayName(PlayerName.replace("%player%", playerName));
			List<String> lore = new ArrayList<>();
			for(String info : PlayerLore) {
				String info2 = info.replace("%date%", date);
				// Online players have placeholders resolved through their Player object, offline
				// ones through OfflinePlayer.
				if(Bukkit.getPlayer(playerName) != null) {
					info2 = PlaceholderAPI.setPlaceholders(Bukkit.getPlayer(playerName), info2);
				}else {
					info2 = PlaceholderAPI.setPlaceholders(Bukkit.getOfflinePlayer(playerName), info2);
				}
				lore.add(MsgUtils.msg(info2));
			}
			itemMeta.setLore(lore);
			if(PlayercustomModelData >= 0) {
				itemMeta.setCustomModelData(PlayercustomModelData);
			}
			item.setItemMeta(itemMeta);
			// The i-th application on the page goes into the i-th player slot; getPage never
			// returns more entries than there are slots.
			inv.setItem(PlayerDisplaySlots.get(i), item);
			i+=1;
		}
		p.openInventory(inv);
	}
	
	public static List<String> getPage(String guild,int page){
		List<String> data = Guilds.apply.get(guild);
		List<String> pages = new ArrayList<>();
		// An empty application list is returned as the stored list itself, not a new one.
		if(data.size()<1)return data;
		// With 28 player slots, page 2 covers indices 28 to 55; indices past the end of the list
		// are skipped, so the last page may be short.
		int start = PlayerDisplaySlots.size()*(page-1);
		int end = (PlayerDisplaySlots.size()-1)+PlayerDisplaySlots.size()*(page-1);
		for(int i=start;i<=end;i++) {
			if(data.size()>i) {
				pages.add(data.get(i));
			}
		}
		return pages;
	}

	public static void deletePlayerNameFromApply(String guild,String playerName) {
		List<String> names = Guilds.apply.get(guild);
		int i=0;
		// Only the first entry with a matching name is removed, and the loop exits right after the
		// removal so the for-each iterator never advances over the changed list.
		for(String name : names) {
			if(name.substring(0,name.indexOf("@")).equals(playerName)) {
				names.remove(i);
				break;
			}
			i++;
		}
		// The guild is saved even when no entry matched.
		Guilds.save(guild);
	}
	
	public static boolean hasPlayerNameFromApply(String guild,String playerName) {
		List<String> names = Guilds.apply.get(guild);
		for(String name : names) {
			// Names are compared exactly, so a difference in letter case means no match.
			if(name.substring(0,name.indexOf("@")).equals(playerName)) {
				return true;
			}
		}
		return false;
	}
	
}
