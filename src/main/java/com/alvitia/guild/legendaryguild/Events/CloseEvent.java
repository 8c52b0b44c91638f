/*
 * Handles closing of the tribute inventory, which is recognised only by its exact window title.
 * Each stack whose display name is a key in the tribute tables becomes personal points and guild
 * experience, scaled by stack size. The player is told the result, and the guild is also told when
 * that tribute enables it. Every other stack is handed back to the player. Tribute stacks are not
 * returned, so closing the window is what uses them up.
 */
package com.alvitia.guild.legendaryguild.Events;

import com.alvitia.guild.legendaryguild.Set.User;
import com.alvitia.guild.legendaryguild.Set.message;
import com.alvitia.guild.legendaryguild.Utils.GuildUtils;
import com.alvitia.guild.legendaryguild.Utils.ItemUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public class CloseEvent implements Listener{

    @EventHandler
    public void onCLE(InventoryCloseEvent e) {
        if(e.getView().getTitle().equals("将物品放入后关闭界面")) {
            // getContents() has one entry per slot, with null for empty slots, so this check only
            // stops a zero-size inventory; empty slots are skipped inside the loop instead.
            if(e.getInventory().getContents().length == 0)return;
            Player p = (Player) e.getPlayer();
            for(int i=0;i<e.getInventory().getContents().length;i++) {
                ItemStack item = e.getInventory().getContents()[i];
                if(item == null)continue;
                // Only stacks whose display name is registered in tributesPoints count, and the
                // points, exp and broadcast tables are all read by that same name key.
                if(item.hasItemMeta() && item.getItemMeta().hasDisplayName() && ItemUtils.tributesPoints.containsKey(item.getItemMeta().getDisplayName())) {
                    double points =  ItemUtils.tributesPoints.get(item.getItemMeta().getDisplayName());
                    double exp =  ItemUtils.tributesExp.get(item.getItemMeta().getDisplayName());
                    boolean broad =  ItemUtils.tributesBroad.get(item.getItemMeta().getDisplayName());
                    int amount = item.getAmount();
                    // Rewards grow linearly with stack size: 16 items worth 2.5 points and 10 exp
                    // each give 40 points and 160 guild exp.
                    User.addPoints(p.getName(), points*amount);
                    GuildUtils.addGuildExp(GuildUtils.getPlayerGuild(p.getName()), exp*amount);
                    p.sendMessage(message.prefix + message.tribute_give
                            .replace("%name%", item.getItemMeta().getDisplayName())
                            .replace("%amount%", amount+"")
                            .replace("%points%", points + "")
                            .replace("%exp%", exp + ""));
                    // The announcement goes to the player's current guild, and only when that
                    // tribute's broadcast flag is true.
                    if(broad) {
                        GuildUtils.sendGuildMsg(GuildUtils.getPlayerGuild(p.getName()), 
                                message.prefix + message.tribute_broad
                                .replace("%player%", p.getName())
                                .replace("%name%", item.getItemMeta().getDisplayName())
                                .replace("%amount%", amount + ""));
                    }
                }else {
                    // Anything that is not a tribute goes back to the player's own inventory
                    // rather than being kept; what does not fit there is dropped at his feet.
                    for (ItemStack left : p.getInventory().addItem(item).values()) {
                        p.getWorld().dropItemNaturally(p.getLocation(), left);
                    }
                }
            }
        }
    }
}
