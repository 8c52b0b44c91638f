/*
 * Charges for shop purchases, counts how often each player has bought a limited item, and resets
 * those counts at day, week and month boundaries. limitData maps an item id to a map from player
 * name to count, stored in ShopData.yml as "name@count" lines under "Limit.<type>.<id>". The types
 * follow GuildShop.shopLimitType: 1 is daily, 2 weekly and 3 monthly. buy takes the price in Vault
 * money, PlayerPoints or User points, then counts the purchase, gives the saved item and runs the
 * item's command. checkShopData compares the stored lastdate and lastmonth with today to decide
 * which types to clear.
 */
package com.alvitia.guild.legendaryguild.Utils;

import com.alvitia.guild.legendaryguild.Gui.GuildShop;
import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Set.Config;
import com.alvitia.guild.legendaryguild.Set.User;
import com.alvitia.guild.legendaryguild.Set.message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ShopUtils {
    /**
     * The values are raw HashMaps, which the code uses as maps from player name to Integer count.
     */
    public static HashMap<String, HashMap> limitData=new HashMap<>();

    public static void load(){
        YamlConfiguration yml=FileUtils.getShopDataYml();
        if(yml.contains("Limit")){
            // Only limit types 1 to 3 are read; any other key under "Limit" is ignored.
            for (int a = 1; a <= 3 ; a++) {
                if(yml.contains("Limit."+a)){
                    if(yml.getConfigurationSection("Limit."+a)!=null){
                        ConfigurationSection sec=yml.getConfigurationSection("Limit."+a);
                        for (String id:sec.getKeys(false)) {
                            List<String> l=yml.getStringList("Limit."+a+"."+id);
                            HashMap<String,Integer> m=new HashMap<>();
                            for (String line:l) {
                                // "Steve@4" becomes key "Steve" with count 4; a count that isn't a
                                // number makes parseInt throw.
                                m.put(line.substring(0,line.indexOf("@")),Integer.parseInt(line.substring(line.indexOf("@")+1)));
                            }
                            limitData.put(id,m);
                        }
                    }

                }
            }

        }
    }

    /**
     * Rewrites every tracked item under its current limit type from GuildShop.shopLimitType, so an
     * item whose type changed is written under the new key.
     */
    public static void save(){
        File file=new File("./plugins/LegendaryGuild","ShopData.yml");
        if(Config.BungeeCord){
            file=new File(Config.filePath+"/LegendaryGuild","ShopData.yml");
        }
        YamlConfiguration yml=YamlConfiguration.loadConfiguration(file);
        for (String id:limitData.keySet()) {
            List<String> l=new ArrayList<>();
            HashMap<String,Integer> m=limitData.get(id);
            for (String p:m.keySet()) {
                l.add(p+"@"+m.get(p));
            }
            yml.set("Limit."+ GuildShop.shopLimitType.get(id)+"."+id,l);
        }
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A player's first purchase stores 1, and each later purchase adds one; the whole file is
     * written again on every purchase.
     */
    public static void addShopBuyAmount(String p,String id){
        HashMap<String,Integer> m=limitData.get(id);
        if(m.containsKey(p)){
            int old=m.get(p);
            m.put(p,old+1);
        }else{
            m.put(p,1);
        }

        //保存数据
        save();
    }
    public static int getShopBuyAmount(String p,String id){
        HashMap<String,Integer> m=limitData.get(id);
        if(m.containsKey(p)){
            return m.get(p);
        }
        // A player with no recorded purchase of this item counts as 0.
        return 0;
    }

    public static void buy(Player p,String id){
        boolean kf=true;
        //判断货币是否足够
        if(GuildShop.shopPriceType.get(id).equals("vault")){
            if(LegendaryGuild.vault.has(p.getName(),GuildShop.shopPrice.get(id))){
                LegendaryGuild.vault.withdrawPlayer(p.getName(),GuildShop.shopPrice.get(id));
            }else{
                kf=false;
            }
        }else if(GuildShop.shopPriceType.get(id).equals("playerpoints")){
            if(LegendaryGuild.pp.getAPI().look(p.getUniqueId())>=GuildShop.shopPrice.get(id)){
                // The price is truncated by intValue for take, so 9.9 takes 9 points.
                LegendaryGuild.pp.getAPI().take(p.getUniqueId(),GuildShop.shopPrice.get(id).intValue());
            }else{
                kf=false;
            }

        }else{
            if(User.getPoints(p.getName())>=GuildShop.shopPrice.get(id)){
                User.takePoints(p.getName(),GuildShop.shopPrice.get(id));
            }else{
                kf=false;
            }
        }
        //开始购买判断
        if(kf){
            // Only items with a positive limit type are counted.
            if(GuildShop.shopLimitType.get(id)>0){
                //添加计数
                addShopBuyAmount(p.getName(),id);
            }
            if(GuildShop.shopItemUseSaveItem.get(id)){
                if(GuildShop.shopItemGive.get(id)){
                    ItemStack i= ItemUtils.saveItems.get(id);
                    i.setAmount(GuildShop.shopItemAmount.get(id));
                    p.getInventory().addItem(i);

                }
            }
            // The command runs for every successful purchase, whether or not an item was given.
            LegendaryGuild.runCmd(GuildShop.shopCmd.get(id),p);//执行
            // %currency% is replaced with the GuildShop.papi text for the price type.
            p.sendMessage(message.prefix+message.shop_buy.replace("%price%",GuildShop.shopPrice.get(id)+"").replace("%currency%",GuildShop.papi.get(GuildShop.shopPriceType.get(id))));
        }else{
            p.sendMessage(message.prefix+message.shop_cantbuy.replace("%currency%",GuildShop.papi.get(GuildShop.shopPriceType.get(id))).replace("%price%",GuildShop.shopPrice.get(id)+""));
        }

    }

    /**
     * 清理玩家购买数据
     * 1日 2周 3月
     * Clears the counts of the items of this limit type in limitData and in yml, the caller's copy
     * of ShopData.yml, which the caller saves.
     * @param type
     */
    public static void clearBuyData(YamlConfiguration yml,int type){
        // Clearing each inner map in place drops the counts to zero at once, and an empty list is
        // staged into yml for the same key.
        if(limitData.size()>0){
            for (String id:limitData.keySet()) {
                if(Integer.valueOf(type).equals(GuildShop.shopLimitType.get(id))){
                    List<String> l=new ArrayList<>();
                    limitData.get(id).clear();
                    yml.set("Limit."+type+"."+id,l);
                    Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e刷新商品"+id+"玩家购买数据");
                }
            }
        }

    }
    public static String getTodayInWeek() {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting one turns Monday's 2
        // into index 1, "星期一".
        int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weeks[week];
    }
    public static void checkShopData(){
        //检查今天日期
        File file=new File("./plugins/LegendaryGuild","ShopData.yml");
        if(Config.BungeeCord){
            file=new File(Config.filePath+"/LegendaryGuild","ShopData.yml");

        }
        YamlConfiguration yml=YamlConfiguration.loadConfiguration(file);
        Calendar cal = Calendar.getInstance();

        int month=cal.get(Calendar.MONTH)+1;

        String week=getTodayInWeek();

        int date=cal.get(Calendar.DATE);
        // With no lastdate stored, today is recorded and the daily counts are cleared.
        if(!yml.contains("lastdate")){
            yml.set("lastdate",date);
            clearBuyData(yml,1);
            //保存

            try {
                yml.save(file);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // When lastmonth is missing, the method saves and returns here, so the day and week
        // comparisons wait for the next check.
        if(!yml.contains("lastmonth")){
            yml.set("lastmonth",month);
            clearBuyData(yml,3);
            //保存

            try {
                yml.save(file);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        // The month reset is tried on any day, so a month whose 1st had no check is still cleared.
        //下个月到来重置
        if(month!=yml.getInt("lastmonth")){
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e新的月份到来");
            //清理购买数据
            clearBuyData(yml,3);
            yml.set("lastmonth",month);

        }
        // date is the day of the month, so any difference counts as a new day, including a month
        // change such as 31 to 1. The weekly reset depends on that: it happens only on the first
        // check that sees a new day falling on a Monday.
        if(date!=yml.getInt("lastdate")){
            //下一天到来重置
            if(week.equals("星期一")){
                //下周一到来重置
                Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e新的一周到来");

                //清理购买数据
                clearBuyData(yml,2);

            }
            Bukkit.getConsoleSender().sendMessage("§a[LegendaryGuild] §e新的一天到来");
            //清理购买数据
            clearBuyData(yml,1);

            yml.set("lastdate",date);
        }

        //保存
        try {
            // One save writes both resets and the updated markers, because clearBuyData only
            // stages its changes in yml.
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
