/*
 * Static helpers that change guild membership, currency, experience and levels, kept in the Guilds
 * maps and per-player User data, and mostly persisted through Guilds.save or a direct edit of
 * Guilds.yml. The string "无" marks a player without a guild: removePlayer and deleteGuild write
 * it, and checkCanCreateGuild tests for it. Messages go straight to online players and are queued
 * through User.addMsg for offline ones, so sendGuildMsg and sendPlayerMsg reach every member
 * either way. The experience adders compare running totals with the Config.exp and
 * Config.treeNeedExp thresholds, either to raise levels through addGuildLevel or to cap tree
 * progress.
 */
package com.alvitia.guild.legendaryguild.Utils;

import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Set.Config;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Set.User;
import com.alvitia.guild.legendaryguild.Set.message;
import com.alvitia.guild.legendaryguild.commandTab.Cmd;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class GuildUtils {
    /**
     * 获取玩家所属公会
     * @param p
     * @return
     */
    public static String getPlayerGuild(String p){

        // Reads "Data.guild" from the player's data file; "无" there means the player has no guild.
        return FileUtils.getPlayerData(p).getString("Data.guild");
    }

    /**
     * 检查能否创建
     * @param p
     * @return
     */
    public static boolean checkCanCreateGuild(Player p){
        // A player already in a guild only gets create_alreadyHasGuild, and the method returns
        // false without charging anything.
        if(getPlayerGuild(p.getName()).equals("无")){

            // kf gathers the result of every enabled cost check before anything is taken, so a
            // player who is short on several costs gets one message for each.
            boolean kf=true;
            if(Config.set_create_vault_enable){
                if(!LegendaryGuild.vault.has(p.getName(),Config.set_create_vault_value)){
                    p.sendMessage(message.prefix+message.create_money);
                    kf=false;

                }
            }

            if(Config.set_create_playerpoints_enable){
                if(!(LegendaryGuild.pp.getAPI().look(p.getUniqueId())>=Config.set_create_playerpoints_value)){
                    p.sendMessage(message.prefix+message.create_playerpoints);

                    kf=false;
                }
            }

            if(Config.set_create_item_enable){
                if(ItemUtils.hasPlayerItem(p,Config.set_create_item_name,1)<Config.set_create_item_amount){
                    p.sendMessage(message.prefix+message.create_item);

                    kf=false;
                }
            }

            // Costs are taken only after every enabled check has passed, so a refused creation
            // never charges part of the price.
            if(kf){
                if(Config.set_create_vault_enable){
                    LegendaryGuild.vault.withdrawPlayer(p.getName(),Config.set_create_vault_value);
                }
                if(Config.set_create_playerpoints_enable){
                    // The points cost is cast to int for take, while the check above compares the
                    // full value; a configured 10.7 checks for 10.7 but takes 10.
                    LegendaryGuild.pp.getAPI().take(p.getUniqueId(),(int)Config.set_create_playerpoints_value);
                }
                if(Config.set_create_item_enable){
                    ItemUtils.TakePlayerItem(p,Config.set_create_item_name,Config.set_create_item_amount);

                }
            }
            return kf;

        }else{
            p.sendMessage(message.prefix+message.create_alreadyHasGuild);
        }
        return false;
    }

    /**
     * 玩家移除公会
     * @param guild
     * @param p
     */
    public static void removePlayer(String guild,String p){
        // The list from Guilds.members is edited in place; the put afterwards stores the same
        // list back.
        List<String> members=Guilds.members.get(guild);
        int i=members.indexOf(p);
        members.remove(i);
        Guilds.members.put(guild,members);
        Guilds.save(guild);
        // Resetting guild and date to "无" lets checkCanCreateGuild accept this player again.
        User.setGuild(p,"无");
        User.setDate(p,"无");




    }
    /**
     * Players with a pending home teleport; the shown code only tests whether a key is present and
     * never reads the value.
     */
    public static ConcurrentHashMap<Player,String> tping=new ConcurrentHashMap<>();
    /**
     * A second call while a teleport is pending returns silently. Otherwise the move happens after
     * 60 ticks, which is 3 seconds at 20 ticks per second, and only if the player is still online
     * and still in tping at that moment.
     */
    public static void tpHome(Player p,String guild){
        if(tping.containsKey(p)){
            return;
        }else{
            p.sendMessage(message.prefix+message.tp_wait);
            tping.put(p,"1");
            new BukkitRunnable() {
                @Override
                public void run() {
                    if(p.isOnline()){
                        if(tping.containsKey(p)){
                            if(Config.BungeeCord){
                                // Under BungeeCord the home may be on another server, so
                                // home_server is compared with this server's name to choose
                                // between a local teleport and a server switch.
                                if(Guilds.home_server.get(guild).equals(Config.ServerName)){
                                    // The delayed task runs off the main thread, so the teleport
                                    // is handed back to the main thread with runTask, because
                                    // Bukkit entity actions belong there.
                                    Bukkit.getScheduler().runTask(LegendaryGuild.plugin,()->{
                                        p.teleport(Guilds.home.get(guild));

                                    });

                                }else{
                                    User.setRecivedTp(p.getName(),true);
                                    Cmd.sendToServer(p,Guilds.home_server.get(guild));

                                }
                            }else{
                                Bukkit.getScheduler().runTask(LegendaryGuild.plugin,()->{
                                    p.teleport(Guilds.home.get(guild));

                                });
                            }
                            // Removing the entry after dispatch lets a later tpHome call start a
                            // new wait.
                            tping.remove(p);
                        }else{
                            cancel();
                            return;
                        }

                    }else{
                        cancel();
                        return;
                    }
                }
            }.runTaskLaterAsynchronously(LegendaryGuild.plugin,60);
        }

    }

    /**
     * 添加玩家到公会
     * @param guild
     * @param p
     */
    public static void addPlayer(String guild,String p){
        List<String> members=Guilds.members.get(guild);
        members.add(p);
        Guilds.members.put(guild,members);
        // Application entries are "name@..." strings. Only the first entry whose name part matches
        // is removed, and the break also stops the for-each before the removal can trigger a
        // ConcurrentModificationException.
        List<String> apply=Guilds.apply.get(guild);
        int in=0;
        for (String l:apply) {
            // The text before "@" is the applicant's name, so "Steve@abc" yields "Steve".
            if(l.substring(0,l.indexOf("@")).equals(p)){
                apply.remove(in);
                break;
            }
            in++;

        }
        Guilds.apply.put(guild,apply);
        Guilds.save(guild);
        User.setGuild(p,guild);
        sendGuildMsg(guild,message.prefix+message.joinBroad.replace("%player%",p));
        // The guild name is colored with the Config.color entry for the guild's level and then
        // passed through MsgUtils.msg.
        sendPlayerMsg(p,message.prefix+message.beapply.replace("%guild%",MsgUtils.msg(Config.color.get(Guilds.level.get(guild))+guild)));
        sendPlayerMsg(p,message.prefix+message.join.replace("%guild%",MsgUtils.msg(Config.color.get(Guilds.level.get(guild))+guild)));


    }
    /**
     * Members are notified and reset before their list is dropped, since both loops read
     * Guilds.members.
     */
    public static void deleteGuild(String guild){
        // Guilds.yml sits under ./plugins/LegendaryGuild, or under Config.filePath when BungeeCord
        // is on, the same rule ShopUtils uses for ShopData.yml.
        File file=new File("./plugins/LegendaryGuild","Guilds.yml");
        if(Config.BungeeCord){
            file=new File(Config.filePath+"/LegendaryGuild","Guilds.yml");

        }
        YamlConfiguration yml=YamlConfiguration.loadConfiguration(file);
        String g=MsgUtils.msg(Config.color.get(Guilds.level.get(guild))+guild);
        sendGuildMsg(guild,message.prefix+message.delete_members.replace("%guild%",g));

        //复原每个玩家
        for (String p:Guilds.members.get(guild)) {
            User.setGuild(p,"无");
            User.setDate(p,"无");
        }
        //移除内容
        yml.set("Guilds."+guild,null);
        try {
            yml.save(file);
        } catch (IOException e) {
            // An IOException stops the deletion here, so the in-memory maps below still hold the
            // guild.
            throw new RuntimeException(e);
        }
        //清理变量
        Guilds.owner.remove(guild);
        Guilds.level.remove(guild);
        Guilds.exp.remove(guild);
        Guilds.money.remove(guild);
        Guilds.treeexp.remove(guild);
        Guilds.treelevel.remove(guild);
        Guilds.intro.remove(guild);
        Guilds.notice.remove(guild);
        Guilds.apply.remove(guild);
        Guilds.members.remove(guild);
        Guilds.date.remove(guild);
    }

    /**
     * 公会频道发言
     * @param msg
     */
    public static void sendGuildMsg(String guild,String msg){
        // Bukkit.getPlayer returns null for an offline member, so that member's copy is stored
        // through User.addMsg.
        for (String name:Guilds.members.get(guild)) {
            if(Bukkit.getPlayer(name)!=null){
                Bukkit.getPlayer(name).sendMessage(msg);
            }else{
                User.addMsg(name,msg);
            }
        }
    }
    public static void sendPlayerMsg(String p,String msg){
        if(Bukkit.getPlayer(p)!=null){
            Bukkit.getPlayer(p).sendMessage(msg);
        }else{
            User.addMsg(p,msg);
        }
    }

    /**
     * 添加公会币
     * @param guild
     */
    public static void addGuildMoney(String guild,double amount){
        // Adds amount to the cached balance and saves it; a negative amount lowers the balance.
        double m=Guilds.money.get(guild)+amount;
        Guilds.money.put(guild,m);
        Guilds.save(guild);
    }
    /**
     * 添加树等级
     * @param guild
     */
    public static void addGuildTreeLevel(String guild){
        int m=Guilds.treelevel.get(guild);
        Guilds.treelevel.put(guild,m+1);
        Guilds.save(guild);
    }
    /**
     * 添加树经验
     * @param guild
     */
    public static void addGuildTreeExp(String guild,double amount){
        double m=Guilds.treeexp.get(guild);
        // Tree experience is capped at the threshold for the current tree level. With a threshold
        // of 500, a current 450 and an amount of 100, the sum 550 reaches it and 500 is stored;
        // only addGuildTreeLevel raises the level.
        if(Config.treeNeedExp.get(Guilds.treelevel.get(guild))<=m+amount){
            Guilds.treeexp.put(guild,Config.treeNeedExp.get(Guilds.treelevel.get(guild)));
        }else{
            Guilds.treeexp.put(guild,m+amount);
        }

        Guilds.save(guild);
    }

    /**
     * 移除公会币
     * @param guild
     * @param amount
     */
    public static void takeGuildMoney(String guild,double amount){
        // The balance is read from Guilds.yml, not from Guilds.money, so the result depends on the
        // file matching the cache; a file value of 300 minus 50 puts 250 into Guilds.money.
        double m=FileUtils.getGuildsYml().getDouble("Guilds."+guild+".money")-amount;
        Guilds.money.put(guild,m);
        Guilds.save(guild);
    }

    /**
     * 给予公会经验
     * @param guild
     * @param amount
     */
    public static void addGuildExp(String guild,double amount){
        // Experience is never reduced on level-up, so every Config.exp threshold is a running
        // total.
        double m=Guilds.exp.get(guild)+amount;
        int level=Guilds.level.get(guild);
        Guilds.exp.put(guild,m);
        Guilds.save(guild);

        // Level checks run only while the current level has an entry in Config.exp.
        if(Config.exp.containsKey(level)){
            //有等级检测
            int s=level;
            // Each threshold from the current level up to Config.exp.size()-1 that m reaches adds
            // one level; with thresholds 1000,5000 at keys 0,1 and m=6000 from level 0, two levels
            // are added.
            while(s<Config.exp.size()){
                if(m>=Config.exp.get(s)){
                    // addGuildLevel reads and increments Guilds.level on its own, so each
                    // threshold that is met adds exactly one level and sends one broadcast.
                    addGuildLevel(guild);
                }

                s++;
            }


        }

    }

    /**
     * 给予公会等级
     * @param guild
     */
    public static void addGuildLevel(String guild){
        int level=Guilds.level.get(guild);
        Guilds.level.put(guild,level+1);
        //保存
        Guilds.save(guild);
        // The color is looked up for the new level, so the announcement already shows the new tier
        // color.
        String n=MsgUtils.msg(Config.color.get(level+1)+guild);
        sendGuildMsg(guild,message.prefix+message.levelup.replace("%level%",(level+1)+"").replace("%guild%",n));
    }
}
