package com.alvitia.guild.legendaryguild.Events;

import com.alvitia.guild.legendaryguild.Set.message;
import com.alvitia.guild.legendaryguild.Utils.GuildUtils;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class MoveEvent implements Listener {

    /**
     * Only a change of block counts: turning the head or moving inside one block, e.g. from 0,64,0
     * to 0.5,64,0.5, keeps the pending teleport.
     */
    @EventHandler
    public void onM(PlayerMoveEvent e) {
        Location from = e.getFrom();
        Location to = e.getTo();
        // Moving to another block cancels a pending home teleport: once the player is out of
        // tping, the delayed task in GuildUtils.tpHome does not teleport.
        if (GuildUtils.tping.containsKey(e.getPlayer()) && (from.getBlockX() != to.getBlockX()
                || from.getBlockY() != to.getBlockY() || from.getBlockZ() != to.getBlockZ())) {
            GuildUtils.tping.remove(e.getPlayer());
            e.getPlayer().sendMessage(message.prefix + message.tp_cancel);
        }
    }
}
