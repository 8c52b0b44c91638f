/*
 * Routes chat sent through the TrChat plugin when the config selects it, and cancels the public
 * message in both handled cases. If ChatEvent.change holds a pending edit for the player, the
 * message is stored as the guild's intro or notice, saved, and the guild menu is reopened.
 * Otherwise, if the player is in ChatEvent.chat, the message is reformatted and sent as guild
 * chat.
 */
package com.alvitia.guild.legendaryguild.Events;

import com.alvitia.guild.legendaryguild.Gui.GuildMenu;
import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Set.Config;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Set.message;
import com.alvitia.guild.legendaryguild.Utils.GuildUtils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class TrChatEvent implements Listener{

	@EventHandler
	public void onC(me.arasple.mc.trchat.api.event.TrChatEvent e) {
		Player p = e.getSession().getPlayer();
		if(Config.chat.equals("Trchat")) {
			if(ChatEvent.change.containsKey(p)) {
				e.setCancelled(true);
				String guild = GuildUtils.getPlayerGuild(p.getName());
				// Typing the literal word cancel drops the pending edit and leaves the stored text
				// unchanged.
				if(e.getMessage().equals("cancel")) {
					ChatEvent.change.remove(p);
					// The menu is reopened as a scheduled task on the server scheduler rather than
					// directly inside the event handler.
					Bukkit.getScheduler().runTask(LegendaryGuild.plugin, () -> GuildMenu.open(p));
					p.sendMessage(message.prefix + message.menu_change_cancel);
					return;
				}
				p.sendMessage(message.prefix + message.menu_change);
				// Any pending change value other than intro is treated as an edit of the notice.
				if(ChatEvent.change.get(p).equals("intro")) {
					Guilds.intro.put(guild, e.getMessage());
					ChatEvent.change.remove(p);
					Bukkit.getScheduler().runTask(LegendaryGuild.plugin, () -> GuildMenu.open(p));
				}else {
					Guilds.notice.put(guild, e.getMessage());
					ChatEvent.change.remove(p);
					Bukkit.getScheduler().runTask(LegendaryGuild.plugin, () -> GuildMenu.open(p));
				}
				Guilds.save(guild);
				return;
			}
			if(ChatEvent.chat.containsKey(p)) {
				e.setCancelled(true);
				// When the player's guild equals this fixed string, the message stays cancelled
				// and is sent nowhere.
				if(GuildUtils.getPlayerGuild(p.getName()).equals("无"))return;
				String msg = Config.chat_guild.replace("%player%", p.getName());
				// %player% is filled in before PlaceholderAPI runs and %message% only after it, so
				// placeholder text typed by the player is not expanded.
				msg = PlaceholderAPI.setPlaceholders(p, msg);
				msg = msg.replace("%message%", e.getMessage());
				GuildUtils.sendGuildMsg(GuildUtils.getPlayerGuild(p.getName()), msg);
			}
		}
	}
	
}
