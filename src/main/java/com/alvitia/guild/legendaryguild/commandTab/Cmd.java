/*
 * Handles /lguild. It checks reload first for any sender, then runs create, menu, list, jz and
 * saveitem for a player with at least one argument. Every branch that handles its sub-command
 * returns true, and anything left over falls through to the help text at the end. For player
 * commands the sender's guild is looked up once before the branches, and the value "无" means the
 * player is in no guild. sendToServer builds the BungeeCord "Connect" plugin message that moves a
 * player to another server of the network.
 */
package com.alvitia.guild.legendaryguild.commandTab;

import com.alvitia.guild.legendaryguild.Gui.GuildList;
import com.alvitia.guild.legendaryguild.Gui.GuildMenu;
import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Set.Config;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Set.User;
import com.alvitia.guild.legendaryguild.Set.message;
import com.alvitia.guild.legendaryguild.Utils.GuildUtils;
import com.alvitia.guild.legendaryguild.Utils.ItemUtils;
import com.alvitia.guild.legendaryguild.Utils.MsgUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * /lguild. help and reload work from the console too; every other sub-command is a player's, and
 * anything it does not know shows the help.
 */
public class Cmd implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Reload is tested before the Player check so that the console can run it too. args[0] is
        // read only after the length check, so an empty command falls through to the help text.
        if (args.length > 0 && args[0].equals("reload")){
            //重载
            if (sender.isOp()){
                // Rereads the plug-in's settings. In CmdTest, text edited in message.yml shows up
                // only after this has run.
                LegendaryGuild.load();
            }else {
                sender.sendMessage(message.prefix+message.nopermission);
            }
            // Returns true whether or not reload was allowed, so a refused reload never prints the
            // help text.
            return true;
        }
        // Console senders with other sub-commands, and players with no arguments, skip to the help
        // text.
        if (sender instanceof Player && args.length > 0){
            Player p = (Player) sender;
            // Looked up even for list and saveitem, where it goes unused.
            String guild = GuildUtils.getPlayerGuild(p.getName());
            // "create" with no name fails this test and ends at the help text, as CmdTest checks.
            if (args[0].equals("create") && args.length > 1){
                //创建公会: the name is checked before checkCanCreateGuild takes any cost
                if (Guilds.owner.containsKey(args[1])){
                    p.sendMessage(message.prefix+message.create_hasguildName);
                }else if (args[1].contains("&") || args[1].contains("§")){
                    p.sendMessage(message.prefix+message.create_color);
                }else if (GuildUtils.checkCanCreateGuild(p)){
                    Guilds.createGuild(p,args[1]);
                    // The colour is Config.color at the guild's entry in Guilds.level, which is
                    // read after createGuild. In CmdTest a new guild shows as §7青龙.
                    p.sendMessage(message.prefix+message.create_message.replace("%guild%",MsgUtils.msg(Config.color.get(Guilds.level.get(args[1]))+args[1])));
                }
                return true;
            }
            if (args[0].equals("menu")){
                if (guild.equals("无")){
                    p.sendMessage(message.prefix+message.noinguild);
                }else {
                    GuildMenu.open(p);
                }
                return true;
            }
            if (args[0].equals("list")){
                // The list is open to any player, with or without a guild.
                GuildList.open(p,1,0);
                return true;
            }
            if (args[0].equals("jz")){
                //捐赠金币
                if (guild.equals("无")){
                    p.sendMessage(message.prefix+message.noinguild);
                    return true;
                }
                // Stays 0 when parsing fails, so the refusal below also covers bad input.
                double amount = 0;
                try {
                    // A missing amount, as in "/lguild jz", throws ArrayIndexOutOfBoundsException
                    // and is caught the same way as text such as "abc".
                    amount = Double.parseDouble(args[1]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    // Not a number: amount stays 0 and is refused below.
                }
                // Written as !(amount > 0) so that "NaN", which Double.parseDouble accepts, is
                // refused along with zero and negative numbers.
                if (!(amount > 0)){
                    p.sendMessage(message.prefix+message.jz_math);
                    return true;
                }
                // The balance check comes before any change, so a refused donation leaves the
                // player's money, guild money, exp and points untouched (CmdTest: 500 held, 501
                // asked).
                if (!LegendaryGuild.vault.has(p.getName(),amount)){
                    p.sendMessage(message.prefix+message.ja_nohas);
                    return true;
                }
                LegendaryGuild.vault.withdrawPlayer(p.getName(),amount);
                GuildUtils.addGuildMoney(guild,amount);
                // Points and exp are the amount times their rates. In CmdTest, 1000 donated gives
                // 10 points and 10 guild exp, so both rates are 0.01 there.
                User.addPoints(p.getName(),amount*Config.moneyToPoints);
                p.sendMessage(message.prefix+message.gainPoints.replace("%amount%",amount*Config.moneyToPoints+""));
                GuildUtils.addGuildExp(guild,amount*Config.set_moneyToExp);
                p.sendMessage(message.prefix+message.gainExp.replace("%amount%",amount*Config.set_moneyToExp+""));
                p.sendMessage(message.prefix+message.jz_msg.replace("%amount%",amount+""));
                // Sent to the whole guild, so the donor sees this broadcast as well as the
                // personal message.
                GuildUtils.sendGuildMsg(guild,message.prefix+message.jz_broad.replace("%player%",p.getName()).replace("%amount%",amount+""));
                return true;
            }
            if (args[0].equals("saveitem") && args.length > 1){
                //保存手中物品, for shops with useSaveItem
                if (!p.isOp()){
                    p.sendMessage(message.prefix+message.nopermission);
                    return true;
                }
                // Stores whatever the player holds in the main hand, under the id given in
                // args[1].
                ItemStack item = p.getInventory().getItemInMainHand();
                if (item == null) return true;
                // The path is relative to the server's working folder. In BungeeCord mode the file
                // sits under Config.filePath instead.
                File file = new File("./plugins/LegendaryGuild","Item.yml");
                if (Config.BungeeCord){
                    file = new File(Config.filePath+"/LegendaryGuild","Item.yml");
                }
                // The file is loaded fresh and saved whole, so other ids are kept and saving an id
                // again replaces its item. CmdTest swaps a diamond for an emerald this way.
                YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
                yml.set(args[1],item);
                try {
                    yml.save(file);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                // Runs only after a successful save, because a failed save throws first. The clone
                // keeps the stored item from changing with the stack still in the player's hand.
                ItemUtils.saveItems.put(args[1],item.clone());
                return true;
            }
        }
        //帮助
        for (String line : message.cmd_default){
            // Each help line goes through MsgUtils.msg, so '&' colour codes in message.yml work
            // here.
            sender.sendMessage(MsgUtils.msg(line));
        }
        // The op lines follow the default lines, and only ops see them (CmdTest checks that
        // /lguild reload is hidden from others).
        if (sender.isOp()){
            for (String line : message.cmd_op){
                sender.sendMessage(MsgUtils.msg(line));
            }
        }
        // Returning true stops Bukkit from printing the command's usage text as well.
        return true;
    }

    /**
     * Sends the player to another server of the BungeeCord network, with a "Connect" message on the
     * "BungeeCord" channel that onEnable registers.
     */
    public static void sendToServer(Player p, String server){
        // writeUTF adds a length before each string. The receiver reads the sub-channel name
        // "Connect" first and the server name second.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeUTF("Connect");
            out.writeUTF(server);
        } catch (IOException e) {
            // ByteArrayOutputStream does not throw, so this branch only satisfies the checked
            // exception.
            throw new RuntimeException(e);
        }
        p.sendPluginMessage(LegendaryGuild.plugin,"BungeeCord",bytes.toByteArray());
    }
}
