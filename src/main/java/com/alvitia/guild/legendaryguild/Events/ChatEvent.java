/*
 * Handles chat from players who are waiting on a guild action, and only when Config.chat is
 * "default". A player keyed in change has their next message taken as the guild's new intro or
 * notice, or as "cancel" to abort. A player keyed in chat has the message sent to their guild
 * instead of public chat. The change branch is checked first, so it wins when a player is in both
 * maps.
 */
package com.alvitia.guild.legendaryguild.Events;

import com.alvitia.guild.legendaryguild.Gui.GuildMenu;
import com.alvitia.guild.legendaryguild.Set.Config;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Set.message;
import com.alvitia.guild.legendaryguild.Utils.GuildUtils;

import java.util.HashMap;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class ChatEvent implements Listener {
    /**
     * Maps a player waiting for text to the field being edited: "intro" picks the intro and any
     * other value picks the notice. The entry is dropped after one message.
     */
    public static HashMap<Player, String> change = new HashMap<>();

    /**
     * Only key presence is checked; the Boolean value is never read.
     */
    public static HashMap<Player, Boolean> chat = new HashMap<>();

    @EventHandler
    public void onCh(PlayerChatEvent e) {
        if (Config.chat.equals("default")) {
            if (change.containsKey(e.getPlayer())) {
                // Cancelling keeps the typed text out of public chat, including "cancel".
                e.setCancelled(true);
                Player p = e.getPlayer();
                String guild = GuildUtils.getPlayerGuild(p.getName());
                if (e.getMessage().equals("cancel")) {
                    change.remove(p);
                    GuildMenu.open(p);
                    p.sendMessage(message.prefix + message.menu_change_cancel);
                    return;
                }
                p.sendMessage(message.prefix + message.menu_change);
                // For example, if change holds "notice" for the player, the message is stored in
                // Guilds.notice under the player's guild.
                if (change.get(p).equals("intro")) {
                    Guilds.intro.put(guild, e.getMessage());
                    change.remove(p);
                    GuildMenu.open(p);
                } else {
                    Guilds.notice.put(guild, e.getMessage());
                    change.remove(p);
                    GuildMenu.open(p);
                }
                // Only the edited guild is saved, after its map entry is updated.
                Guilds.save(guild);
            } else if (chat.containsKey(e.getPlayer())) {
                e.setCancelled(true);
                // Chat is cancelled even when getPlayerGuild returns the fixed marker string, so
                // such a player's message goes nowhere.
                if (!GuildUtils.getPlayerGuild(e.getPlayer().getName()).equals("无"))
                {
                    // The steps run in order: %player% is replaced, then placeholders are applied,
                    // and %message% is inserted last, so placeholders the player types are not
                    // expanded.
                    String gs = Config.chat_guild.replace("%player%", e.getPlayer().getName());
                    gs = PlaceholderAPI.setPlaceholders(e.getPlayer(), gs);
                    gs = gs.replace("%message%", e.getMessage());
                    GuildUtils.sendGuildMsg(GuildUtils.getPlayerGuild(e.getPlayer().getName()), gs);
                }
            }
        }
    }
}
