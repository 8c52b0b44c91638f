package com.alvitia.guild.legendaryguild.Events;

import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Set.Config;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Set.User;
import com.alvitia.guild.legendaryguild.Utils.FileUtils;
import com.alvitia.guild.legendaryguild.Utils.GuildUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class JoinEvent implements Listener{

	@EventHandler
	public void onj(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		// The data file is created or checked first because the reads below go through
		// getPlayerData.
		FileUtils.checkPlayerData(player.getName());
		// The flag is set when a teleport to the guild home is pending for this player.
		if(FileUtils.getPlayerData(player.getName()).getBoolean("Data.recived", false)) {
			// The teleport is delayed by 10 ticks, about half a second, because it runs after the
			// join event instead of inside it.
			new BukkitRunnable() {
				public void run() {
					player.teleport(Guilds.home.get(GuildUtils.getPlayerGuild(player.getName())));
					User.setRecivedTp(player.getName(), false);
				}
				
			}.runTaskLater(LegendaryGuild.plugin, 10);
			
		}
		// Stored messages are shown once on join, then the list is emptied.
		for(String string : FileUtils.getPlayerData(player.getName()).getStringList("Data.msg")) {
			player.sendMessage(string);
		}
		User.clearMsg(player.getName());
		if(Config.BungeeCord) {
			// With BungeeCord, messages stored meanwhile (from other servers too) are shown every
			// 20 ticks off the main thread and emptied, until the player leaves this server.
			new BukkitRunnable() {
				public void run() {
					if(!player.isOnline()) {
						cancel();
						return;
					}
					if(FileUtils.getPlayerData(player.getName()).getStringList("Data.msg").size() < 1)return;
					for(String string : FileUtils.getPlayerData(player.getName()).getStringList("Data.msg")) {
						player.sendMessage(string);
					}
					User.clearMsg(player.getName());
				}
			}.runTaskTimerAsynchronously(LegendaryGuild.plugin, 0, 20);
		}
	}
	
}
