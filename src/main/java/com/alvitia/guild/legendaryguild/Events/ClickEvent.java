/*
 * Routes inventory clicks from the guild plugin's menus to their actions, choosing a block by the
 * open view's title. Every block cancels the click so menu items can't be moved, and most first
 * close the menu for a player whose guild is "无", which marks a player in no guild. Inside a block
 * the raw slot is compared with the slot maps that the Gui classes expose, and the first match
 * acts and returns. Paged menus carry their page number in the title between 第 and 页, and the
 * handlers parse it back to reopen the neighbouring page. All state lives in static maps of other
 * classes: ChatEvent, Guilds, User, AttrMenu and GuildShop, with guild changes followed by
 * Guilds.save or a GuildUtils call.
 */
package com.alvitia.guild.legendaryguild.Events;

import com.alvitia.guild.legendaryguild.Gui.Apply;
import com.alvitia.guild.legendaryguild.Gui.AttrMenu;
import com.alvitia.guild.legendaryguild.Gui.GuildList;
import com.alvitia.guild.legendaryguild.Gui.GuildMembers;
import com.alvitia.guild.legendaryguild.Gui.GuildMenu;
import com.alvitia.guild.legendaryguild.Gui.GuildShop;
import com.alvitia.guild.legendaryguild.Gui.GuildTree;
import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Set.Config;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Set.User;
import com.alvitia.guild.legendaryguild.Set.message;
import com.alvitia.guild.legendaryguild.Utils.FileUtils;
import com.alvitia.guild.legendaryguild.Utils.GuildUtils;
import com.alvitia.guild.legendaryguild.Utils.MsgUtils;
import com.alvitia.guild.legendaryguild.Utils.ShopUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * A Bukkit listener with no fields of its own; everything it reads or changes is static state held
 * by the menu, guild and user classes.
 */
public class ClickEvent implements Listener {
	@EventHandler
	public void onIc(InventoryClickEvent e) {
		// getWhoClicked returns a HumanEntity, and every handler below works on it as a Player, by
		// name.
		Player p = (Player)e.getWhoClicked();
		//菜单
		if (e.getView().getTitle().equals(GuildMenu.title)) {
			e.setCancelled(true);
			// Closing here stops a player who has left or been removed from a guild from acting
			// through a menu that is still open.
			if (GuildUtils.getPlayerGuild(p.getName()).equals("无")) {
				p.closeInventory();
				return;
			}
			if (e.getRawSlot() == GuildMenu.systemItem_slot.get("introduce")) {
				p.sendMessage(message.prefix+message.menu_change_intro);
				// The entry in ChatEvent.change makes the player's next chat line the new
				// introduction, and closing the menu lets them type it.
				ChatEvent.change.put(p, "intro");
				p.closeInventory();
				return;
			}
			if (e.getRawSlot() == GuildMenu.systemItem_slot.get("notice")) {
				p.sendMessage(message.prefix+message.menu_change_notice);
				ChatEvent.change.put(p, "notice");
				p.closeInventory();
				return;
			}
			if (e.getRawSlot() == GuildMenu.systemItem_slot.get("tree")) {
				GuildTree.open(p);
				return;
			}
			if (e.getRawSlot() == GuildMenu.systemItem_slot.get("shop")) {
				GuildShop.open(p, 1);
				return;
			}
			if (e.getRawSlot() == GuildMenu.systemItem_slot.get("members")) {
				GuildMembers.open(p, 1);
				return;
			}
			if (e.getRawSlot() == GuildMenu.systemItem_slot.get("join")) {
				// Ownership is checked by comparing the clicker's name with the name stored in
				// Guilds.owner for their guild.
				if (Guilds.owner.get(GuildUtils.getPlayerGuild(p.getName())).equals(p.getName())) {
					Apply.open(p, 1);
					return;
				} else {
					p.sendMessage(message.prefix+message.apply_notowner);
					return;
				}
			}
			// When AttrMenu.enable is false, a click on the buff slot matches nothing here and
			// falls through to the later slot checks.
			if (e.getRawSlot() == GuildMenu.systemItem_slot.get("buff") && AttrMenu.enable) {
				AttrMenu.open(p, 1);
				return;
			}
			if (e.getRawSlot() == GuildMenu.systemItem_slot.get("chat")) {
				// Only the presence of the player as a key in ChatEvent.chat marks guild chat as
				// on, so each click toggles it.
				if (ChatEvent.chat.containsKey(p)) {
					ChatEvent.chat.remove(p);
					p.sendMessage(message.prefix+message.menu_chat_quit);
				} else {
					ChatEvent.chat.put(p, true);
					p.sendMessage(message.prefix+message.menu_chat_join);
				}
				return;
			}
			if (e.getRawSlot() == GuildMenu.systemItem_slot.get("home")) {
				// A left click teleports to the home and a right click sets it. A click that is
				// neither does nothing.
				if (e.isLeftClick()) {
					if (Guilds.home.containsKey(GuildUtils.getPlayerGuild(p.getName()))) {
						GuildUtils.tpHome(p, GuildUtils.getPlayerGuild(p.getName()));
						p.closeInventory();
						return;
					} else {
						p.sendMessage(message.prefix+message.tp_notset);
						return;
					}
				}
				if (e.isRightClick()) {
					if (Guilds.owner.get(GuildUtils.getPlayerGuild(p.getName())).equals(p.getName())) {
						// With BungeeCord on, a home may be set only on a server listed in
						// home_server, and on every setup only in a world listed in home_world.
						if (Config.BungeeCord && !Config.home_server.contains(Config.ServerName)) {
							p.sendMessage(message.prefix+message.tp_cant_server);
							return;
						}
						if (!Config.home_world.contains(p.getWorld().getName())) {
							p.sendMessage(message.prefix+message.tp_cant_world);
							return;
						}
						Guilds.home.put(GuildUtils.getPlayerGuild(p.getName()), p.getLocation());
						// The server name is stored next to the location, so a later teleport
						// knows which server the home is on.
						Guilds.home_server.put(GuildUtils.getPlayerGuild(p.getName()), Config.ServerName);
						Guilds.save(GuildUtils.getPlayerGuild(p.getName()));
						GuildUtils.sendGuildMsg(GuildUtils.getPlayerGuild(p.getName()), message.prefix+message.tp_set_broad);
						return;
					} else {
						p.sendMessage(message.prefix+message.tp_notowner);
						return;
					}
				}
			}
			if (e.getRawSlot() == GuildMenu.systemItem_slot.get("items")) {
				// This click stays cancelled like every other, so the icon can't be taken, before a
				// new 9-slot inventory opens.
				e.setCancelled(true);
				Inventory inv = Bukkit.createInventory(p, 9, "将物品放入后关闭界面");
				p.openInventory(inv);
				return;
			}
			// Deleting needs a shift plus right click on the delete slot, and only the owner may
			// do it.
			if (e.getRawSlot() == GuildMenu.systemItem_slot.get("delete") && e.isRightClick() && e.isShiftClick()) {
				String guild = GuildUtils.getPlayerGuild(p.getName());
				if (Guilds.owner.get(guild).equals(p.getName())) {
					// The colour code for the guild's level is put in front of the name before
					// MsgUtils.msg formats the text.
					String g = MsgUtils.msg(Config.color.get(Guilds.level.get(guild))+guild);
					p.sendMessage(message.prefix+message.delete_owner.replace("%guild%",g));
					GuildUtils.deleteGuild(guild);
					p.closeInventory();
					return;
				} else {
					p.sendMessage(message.prefix+message.delete_notowner);
					return;
				}
			}
		}
		//属性
		if (e.getView().getTitle().contains(AttrMenu.title)) {
			e.setCancelled(true);
			if (GuildUtils.getPlayerGuild(p.getName()).equals("无")) {
				p.closeInventory();
				return;
			}
			String title = e.getView().getTitle();
			// The page is the text between 第 and 页 in the title. For example, a title ending in
			// 第2页 gives "2" and so page 2.
			int page = Integer.parseInt(title.substring(title.indexOf("第")+1, title.indexOf("页")));
			String guild = GuildUtils.getPlayerGuild(p.getName());
			if (AttrMenu.AttrsDisplaySlots.contains(e.getRawSlot()) && e.getCurrentItem() != null) {
				if (Guilds.owner.get(guild).equals(p.getName())) {
					// The slot's index in AttrsDisplaySlots selects the attribute id at the same
					// position in that page's list. A slot at index 3 picks the fourth id of
					// getPage(page).
					String id = AttrMenu.getPage(page).get(AttrMenu.AttrsDisplaySlots.indexOf(e.getRawSlot()));
					int level = AttrMenu.getAttrLevel(guild, id);
					// The highest level key of an attribute is its max level. The price for the next
					// level is keyed level+1 in attrMoney.
					HashMap<Integer,List<String>> levels = AttrMenu.attr.get(id);
					// Example: with level keys {1,2,3}, a guild at level 3 is refused, while one
					// at level 1 is charged the price keyed 2.
					if (level >= Collections.max(levels.keySet())) {
						p.sendMessage(message.prefix+message.attr_max);
						return;
					} else {
						HashMap<Integer,Integer> price = AttrMenu.attrMoney.get(id);
						// The guild's money is read straight from the guilds yml file, not from a
						// cached map.
						if (FileUtils.getGuildsYml().getDouble("Guilds."+guild+".money") < price.get(level+1)) {
							p.sendMessage(message.prefix+message.attr_cant.replace("%amount%", ""+price.get(level+1)));
							return;
						} else {
							// Order: the price is taken, the level raised and announced, then
							// upDataGuild refreshes the guild's attributes before page 1 reopens.
							GuildUtils.takeGuildMoney(guild, price.get(level+1));
							AttrMenu.setAttrLevel(guild, id, level+1);
							GuildUtils.sendGuildMsg(guild, message.prefix+message.attr_up.replace("%attr%", id).replace("%level%", ""+(level+1)));
							AttrMenu.upDataGuild(guild);
							AttrMenu.open(p, 1);
							return;
						}
					}
				} else {
					p.sendMessage(message.prefix+message.attr_notowner);
					return;
				}
			}
			// Each navigation item acts only if it is configured in systemPartItem. prePage does
			// nothing on page 1, and nextPage is not bounded here, so it asks open for page+1.
			if (AttrMenu.systemPartItem.containsKey("prePage")) {
				if (e.getRawSlot() == AttrMenu.systemPartItemSlot.get("prePage")) {
					if (page > 1) {
						AttrMenu.open(p, page-1);
						return;
					}
				}
			}
			if (AttrMenu.systemPartItem.containsKey("nextPage")) {
				if (e.getRawSlot() == AttrMenu.systemPartItemSlot.get("nextPage")) {
					AttrMenu.open(p, page+1);
					return;
				}
			}
			if (AttrMenu.systemPartItem.containsKey("back")) {
				if (e.getRawSlot() == AttrMenu.systemPartItemSlot.get("back")) {
					GuildMenu.open(p);
					return;
				}
			}
		}
		//商店
		if (e.getView().getTitle().contains(GuildShop.title)) {
			e.setCancelled(true);
			if (GuildUtils.getPlayerGuild(p.getName()).equals("无")) {
				p.closeInventory();
				return;
			}
			String title = e.getView().getTitle();
			int page = Integer.parseInt(title.substring(title.indexOf("第")+1, title.indexOf("页")));
			String guild = GuildUtils.getPlayerGuild(p.getName());
			if (GuildShop.ItemsDisplaySlots.contains(e.getRawSlot())) {
				if (e.getCurrentItem() != null) {
					// As in the attribute menu, the slot's position in ItemsDisplaySlots picks the
					// item id at that position on the parsed page.
					String id = GuildShop.getPage(page).get(GuildShop.ItemsDisplaySlots.indexOf(e.getRawSlot()));
					int limit = -1;
					int buy = 0;
					// A positive shopLimitType marks a limited item, whose per-player purchase
					// count comes from ShopUtils. Example: limit 3 and 3 bought is refused; 2
					// bought goes on to buy.
					if (GuildShop.shopLimitType.get(id) > 0) {
						buy = ShopUtils.getShopBuyAmount(p.getName(), id);
						limit = GuildShop.shopLimitAmount.get(id);
					}
					// limit stays -1 for items without a purchase limit
					if (limit != -1 && buy >= limit) {
						p.sendMessage(message.prefix+message.shop_limit);
						return;
					}
					// The same page reopens after the purchase so the shown items and counts are
					// refreshed.
					ShopUtils.buy(p, id);
					GuildShop.open(p, page);
					return;
				} else {
					return;
				}
			}
			if (GuildShop.systemPartItem.containsKey("prePage")) {
				if (e.getRawSlot() == GuildShop.systemPartItemSlot.get("prePage")) {
					if (page > 1) {
						GuildShop.open(p, page-1);
						return;
					}
				}
			}
			if (GuildShop.systemPartItem.containsKey("nextPage")) {
				if (e.getRawSlot() == GuildShop.systemPartItemSlot.get("nextPage")) {
					GuildShop.open(p, page+1);
					return;
				}
			}
			if (GuildShop.systemPartItem.containsKey("back")) {
				if (e.getRawSlot() == GuildShop.systemPartItemSlot.get("back")) {
					GuildMenu.open(p);
					return;
				}
			}
		}
		//成员
		if (e.getView().getTitle().contains(GuildMembers.title)) {
			e.setCancelled(true);
			if (GuildUtils.getPlayerGuild(p.getName()).equals("无")) {
				p.closeInventory();
				return;
			}
			String title = e.getView().getTitle();
			int page = Integer.parseInt(title.substring(title.indexOf("第")+1, title.indexOf("页")));
			String guild = GuildUtils.getPlayerGuild(p.getName());
			// Only a right click on a member head kicks. The head's display name is taken as the
			// member's name, and the owner can't kick themself.
			if (e.isRightClick() && GuildMembers.PlayerDisplaySlots.contains(e.getRawSlot())) {
				if (e.getCurrentItem() == null)return;
				if (p.getName().equals(Guilds.owner.get(guild))) {
					String name = e.getCurrentItem().getItemMeta().getDisplayName();
					if (name.equals(p.getName()))return;
					GuildUtils.removePlayer(guild, name);
					GuildUtils.sendGuildMsg(guild, message.prefix+message.members_kick_broad.replace("%player%", name));
					// The kicked player gets the notice through User.addMsg, which stores a
					// message under their name rather than sending it to a Player.
					User.addMsg(name, message.prefix+message.members_bekick.replace("%guild%", guild));
					GuildMembers.open(p, 1);
					return;
				} else {
					return;
				}
			}
			if (GuildMembers.systemPartItem.containsKey("prePage")) {
				if (e.getRawSlot() == GuildMembers.systemPartItemSlot.get("prePage")) {
					if (page > 1) {
						GuildMembers.open(p, page-1);
						return;
					}
				}
			}
			if (GuildMembers.systemPartItem.containsKey("nextPage")) {
				if (e.getRawSlot() == GuildMembers.systemPartItemSlot.get("nextPage")) {
					GuildMembers.open(p, page+1);
					return;
				}
			}
			if (GuildMembers.systemPartItem.containsKey("back")) {
				if (e.getRawSlot() == GuildMembers.systemPartItemSlot.get("back")) {
					GuildMenu.open(p);
					return;
				}
			}
		}
		//经验树
		if (e.getView().getTitle().equals(GuildTree.title)) {
			e.setCancelled(true);
			if (GuildUtils.getPlayerGuild(p.getName()).equals("无")) {
				p.closeInventory();
				return;
			}
			if (e.getRawSlot() == GuildTree.systemPartItemSlot.get("tree")) {
				String guild = GuildUtils.getPlayerGuild(p.getName());
				if (p.getName().equals(Guilds.owner.get(guild))) {
					// The size of treeNeedExp counts the tree levels, so with 5 entries a tree at
					// level 5 is at its maximum.
					if (Guilds.treelevel.get(guild) >= Config.treeNeedExp.size()) {
						p.sendMessage(message.prefix+message.tree_max);
						return;
					}
					// The tree can't rise past the guild's own level.
					if (Guilds.treelevel.get(guild) == Guilds.level.get(guild)) {
						p.sendMessage(message.prefix+message.tree_cant);
						return;
					}
					// The cost is the treeNeedMoney entry for the current tree level, so a tree at
					// level 2 pays the entry at 2 to reach level 3.
					if (FileUtils.getGuildsYml().getDouble("Guilds."+guild+".money") < Config.treeNeedMoney.get(Guilds.treelevel.get(guild))) {
						p.sendMessage(message.prefix+message.tree_notmoney.replace("%money%", ""+Config.treeNeedMoney.get(Guilds.treelevel.get(guild))));
						return;
					}
					p.closeInventory();
					// The announcement is sent before the level rises, so treelevel+1 names the
					// new level.
					GuildUtils.sendGuildMsg(guild, message.tree_up.replace("%level%", ""+(Guilds.treelevel.get(guild)+1)));
					// The price of the current tree level, checked above, is taken before the level rises.
					GuildUtils.takeGuildMoney(guild, Config.treeNeedMoney.get(Guilds.treelevel.get(guild)));
					GuildUtils.addGuildTreeLevel(guild);
					return;
				} else {
					p.sendMessage(message.prefix+message.tree_notowner);
					return;
				}
			}
			if (e.getRawSlot() == GuildTree.wishSlot) {
				String guild = GuildUtils.getPlayerGuild(p.getName());
				// The wish is a per-player flag: once it is set, later clicks are refused, and the
				// rewards and messages are chosen by the guild's current tree level.
				if (!User.getWish(p.getName())) {
					User.setWish(p.getName(), true);
					p.sendMessage(message.prefix+message.tree_wish);
					LegendaryGuild.runCmd(Config.wishRewards.get(Guilds.treelevel.get(guild)), p);
					for (String msg : Config.wishMsg.get(Guilds.treelevel.get(guild))) {
						p.sendMessage(MsgUtils.msg(msg));
					}
					GuildTree.open(p);
					return;
				} else {
					p.sendMessage(message.prefix+message.tree_wish_already);
					return;
				}
			}
			if (e.getRawSlot() == GuildTree.systemPartItemSlot.get("water_free")) {
				String guild = GuildUtils.getPlayerGuild(p.getName());
				// Free watering is capped by Config.water_free. Each use gives the configured points
				// and tree exp.
				if (User.getWater_Free(p.getName()) >= Config.water_free) {
					p.sendMessage(message.prefix+message.tree_water_max);
					return;
				}
				// The free-watering counter goes up before any reward is given, so each click that
				// passes the cap check counts.
				User.addWater_Free(p.getName());
				User.addPoints(p.getName(), Config.water_free_points);
				p.sendMessage(message.prefix+message.gainPoints.replace("%amount%", ""+Config.water_free_points));
				GuildUtils.addGuildTreeExp(guild, Config.water_free_exp);
				p.sendMessage(message.prefix+message.tree_gainExp.replace("%amount%", ""+Config.water_free_exp));
				LegendaryGuild.runCmd(Config.water_free_cmd, p);
				GuildTree.open(p);
				return;
			}
			if (e.getRawSlot() == GuildTree.systemPartItemSlot.get("water_rare")) {
				String guild = GuildUtils.getPlayerGuild(p.getName());
				// The "" counter is checked against the cap. "all" is bumped alongside it,
				// as the running total the members menu shows. Rare and epic watering give
				// their configured points and exp.
				if (User.getWater_Rare(p.getName(), "") >= Config.water_rare) {
					p.sendMessage(message.prefix+message.tree_water_max);
					return;
				}
				// When canBuy returns false, the click ends with no counter, points or tree exp
				// changed.
				if (GuildTree.canBuy(p, "rare")) {
					User.addWater_Rare(p.getName(), "");
					User.addWater_Rare(p.getName(), "all");
					User.addPoints(p.getName(), Config.water_rare_points);
					p.sendMessage(message.prefix+message.gainPoints.replace("%amount%", ""+Config.water_rare_points));
					GuildUtils.addGuildTreeExp(guild, Config.water_rare_exp);
					p.sendMessage(message.prefix+message.tree_gainExp.replace("%amount%", ""+Config.water_rare_exp));
					LegendaryGuild.runCmd(Config.water_rare_cmd, p);
					GuildTree.open(p);
					return;
				}
				return;
			}
			if (e.getRawSlot() == GuildTree.systemPartItemSlot.get("water_epic")) {
				String guild = GuildUtils.getPlayerGuild(p.getName());
				// Epic watering follows the rare path: the "" counter is checked against
				// Config.water_epic, and both counters are bumped on success.
				if (User.getWater_Epic(p.getName(), "") >= Config.water_epic) {
					p.sendMessage(message.prefix+message.tree_water_max);
					return;
				}
				if (GuildTree.canBuy(p, "epic")) {
					User.addWater_Epic(p.getName(), "");
					User.addWater_Epic(p.getName(), "all");
					User.addPoints(p.getName(), Config.water_epic_points);
					p.sendMessage(message.prefix+message.gainPoints.replace("%amount%", ""+Config.water_epic_points));
					GuildUtils.addGuildTreeExp(guild, Config.water_epic_exp);
					p.sendMessage(message.prefix+message.tree_gainExp.replace("%amount%", ""+Config.water_epic_exp));
					LegendaryGuild.runCmd(Config.water_epic_cmd, p);
					GuildTree.open(p);
					return;
				}
				return;
			}
			if (e.getRawSlot() == GuildTree.systemPartItemSlot.get("back")) {
				GuildMenu.open(p);
				return;
			}
		}
		//宗门列表
		if (e.getView().getTitle().contains(GuildList.title)) {
			// The guild list needs no guild, because guildless players use it to apply.
			e.setCancelled(true);
			String title = e.getView().getTitle();
			int page = Integer.parseInt(title.substring(title.indexOf("第")+1, title.indexOf("页")));
			if (GuildList.systemPartItem.containsKey("prePage")) {
				if (e.getRawSlot() == GuildList.systemPartItemSlot.get("prePage")) {
					if (page > 1) {
						// The sort type is read from the sort item in the open inventory, so
						// paging keeps the order that is shown.
						int sort = GuildList.getSortType(e.getInventory().getItem(GuildList.sortSlot));
						GuildList.open(p, page-1, sort);
						return;
					}
				}
			}
			if (GuildList.systemPartItem.containsKey("nextPage")) {
				if (e.getRawSlot() == GuildList.systemPartItemSlot.get("nextPage")) {
					int sort = GuildList.getSortType(e.getInventory().getItem(GuildList.sortSlot));
					GuildList.open(p, page+1, sort);
					return;
				}
			}
			if (GuildList.systemPartItem.containsKey("back")) {
				if (e.getRawSlot() == GuildList.systemPartItemSlot.get("back")) {
					p.closeInventory();
					return;
				}
			}
			if (e.getRawSlot() == GuildList.sortSlot) {
				int sort = GuildList.getSortType(e.getInventory().getItem(GuildList.sortSlot));
				// Each click cycles the sort type 0 → 1 → 2 → 0 and returns to page 1.
				if (sort == 0) {
					GuildList.open(p, 1, 1);
				} else if (sort == 1) {
					GuildList.open(p, 1, 2);
				} else {
					GuildList.open(p, 1, 0);
				}
				return;
			}
			if (GuildList.GuildDisplaySlots.contains(e.getRawSlot()) && e.getCurrentItem() != null) {
				// Only a player with no guild may apply. Anyone else gets the has-guild message.
				if (GuildUtils.getPlayerGuild(p.getName()).equals("无")) {
					int in = GuildList.GuildDisplaySlots.indexOf(e.getRawSlot());
					// The guild is resolved with the order the open page shows, read from its sort item.
					String guild = GuildList.getGuildList(GuildList.getSortType(e.getInventory().getItem(GuildList.sortSlot)), page).get(in);
					// A second application to the same guild from the same player is refused.
					if (Apply.hasPlayerNameFromApply(guild, p.getName())) {
						p.sendMessage(message.prefix+message.guildlist_alreadySend);
						return;
					}
					p.sendMessage(message.prefix+message.guildlist_sendapply.replace("%guild%", MsgUtils.msg(Config.color.get(Guilds.level.get(guild))+guild)));
					User.addMsg(Guilds.owner.get(guild), message.prefix+message.guildlist_received.replace("%player%", p.getName()));
					List<String> l = Guilds.apply.get(guild);
					SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String date = smf.format(System.currentTimeMillis());
					// An application is stored as the player name, "@" and the formatted time. The
					// apply menu later splits it at the first "@".
					l.add(p.getName()+"@"+date);
					// The list is put back into Guilds.apply and the guild saved so the new
					// application persists.
					Guilds.apply.put(guild, l);
					Guilds.save(guild);
					return;
				} else {
					p.sendMessage(message.prefix+message.guildlist_cantjoin_hasGuild);
					return;
				}
			}
		}
		//申请
		if (e.getView().getTitle().contains(Apply.title)) {
			e.setCancelled(true);
			if (GuildUtils.getPlayerGuild(p.getName()).equals("无")) {
				p.closeInventory();
				return;
			}
			String title = e.getView().getTitle();
			String guild = GuildUtils.getPlayerGuild(p.getName());
			int page = Integer.parseInt(title.substring(title.indexOf("第")+1, title.indexOf("页")));
			if (Apply.systemPartItem.containsKey("prePage")) {
				if (e.getRawSlot() == Apply.systemPartItemSlot.get("prePage")) {
					if (page > 1) {
						Apply.open(p, page-1);
						return;
					}
				}
			}
			if (Apply.systemPartItem.containsKey("nextPage")) {
				if (e.getRawSlot() == Apply.systemPartItemSlot.get("nextPage")) {
					Apply.open(p, page+1);
					return;
				}
			}
			if (Apply.systemPartItem.containsKey("back")) {
				if (e.getRawSlot() == Apply.systemPartItemSlot.get("back")) {
					GuildMenu.open(p);
					return;
				}
			}
			// The page's entries follow the order of PlayerDisplaySlots, so a slot's index selects
			// its application.
			List<String> apply = Apply.getPage(guild, page);
			if (Apply.PlayerDisplaySlots.contains(e.getRawSlot())) {
				if (e.getCurrentItem() == null) return;
				String name = apply.get(Apply.PlayerDisplaySlots.indexOf(e.getRawSlot()));
				// The applicant's name is the text before the first "@" of the stored entry.
				String pname = name.substring(0, name.indexOf("@"));
				if (e.isLeftClick()) {
					// A left click accepts only if the applicant is still guildless. Otherwise
					// their stale application is deleted.
					if (GuildUtils.getPlayerGuild(pname).equals("无")) {
						p.sendMessage(message.prefix+message.apply_accept.replace("%player%", pname));
						GuildUtils.addPlayer(guild, pname);
						p.closeInventory();
						return;
					} else {
						Apply.deletePlayerNameFromApply(guild, pname);
						p.sendMessage(message.prefix+message.apply_hasGuild);
						p.closeInventory();
						return;
					}
				} else if (e.isRightClick()) {
					// A right click denies: the applicant is told through User.addMsg, and their
					// entry is removed from the guild's list.
					p.sendMessage(message.prefix+message.apply_deny.replace("%player%", pname));
					User.addMsg(pname, message.prefix+message.bedeny.replace("%guild%", MsgUtils.msg(Config.color.get(Guilds.level.get(guild))+guild)));
					Apply.deletePlayerNameFromApply(guild, pname);
					p.closeInventory();
					return;
				} else {
					return;
				}
			}
		}
	}
}
