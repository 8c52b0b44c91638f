/*
 * Reads and writes one player's guild data in a YAML file named after the player, inside a Data
 * folder whose root is chosen on each call from Config.BungeeCord and Config.filePath. Every
 * method loads the file fresh and reads or changes keys under Data. The write methods save it
 * straight back, so nothing is cached between calls. A missing file loads as an empty
 * configuration, so the getters return 0 or false and the first write creates the file. Write
 * failures are rethrown as RuntimeException.
 */
package com.alvitia.guild.legendaryguild.Set;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class User {

    /**
     * Overwrites only Data.position; createGuild calls this after setGuild to replace the member
     * position that setGuild sets.
     */
    public static void setPosition(String p , String position){//设置公会职位
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set("Data.position",position);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets Data.points alone and leaves Data.pointsall unchanged, unlike addPoints.
     */
    public static void setPoints(String p , double amount){
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set("Data.points",amount);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the running total Data.pointsall without touching the spendable Data.points.
     */
    public static void setPointsAll(String p , double amount){
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set("Data.pointsall",amount);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Replaces the timestamp that setGuild wrote with the given string, such as the day-only date
     * that createGuild builds.
     */
    public static void setDate(String p , String date){//设置加入日期
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set("Data.date",date);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds the amount to both counters, so pointsall grows only here while points can later fall
     * through takePoints. For example, points 10 and pointsall 50 plus 5 give 15 and 55. A missing
     * key reads as 0.0.
     */
    public static void addPoints(String p , double amount){
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set("Data.points",yml.getDouble("Data.points") + amount);
        yml.set("Data.pointsall",yml.getDouble("Data.pointsall") + amount);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * getStringList returns an empty list for a missing key, so the first call stores a one-item
     * list.
     */
    public static void addMsg(String p , String msg){//添加愿望
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        List<String> l = yml.getStringList("Data.msg");
        l.add(msg);
        yml.set("Data.msg",l);

        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Empties the stored messages once they have been shown.
     */
    public static void clearMsg(String p){
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set("Data.msg",new ArrayList<String>());
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Joining a guild resets the player's record. The date becomes the current time as yyyy-MM-dd
     * HH:mm:ss, the position becomes the member string, and both point counters become 0.0. Other
     * keys, such as Data.tree and Data.msg, are kept.
     */
    public static void setGuild(String p, String guild){//设置公会

        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set("Data.guild",guild);
        SimpleDateFormat smf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date= smf.format(System.currentTimeMillis());
        yml.set("Data.date",date);
        yml.set("Data.position","成员");
        yml.set("Data.points",0.0);
        yml.set("Data.pointsall",0.0);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Returns false when Data.tree.wish is absent.
     */
    public static boolean getWish(String p){//获得是否有愿望
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        return yml.getBoolean("Data.tree.wish");
    }

    public static int getWater_Free(String p){//获得浇灌次数
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        return yml.getInt("Data.tree.free");

    }
    public static double getPoints(String p){//获得积分
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        return yml.getDouble("Data.points");

    }
    /**
     * The suffix is appended with no separator, so passing X reads Data.tree.rareX. addWater_Rare
     * has to get the same suffix to update the same counter.
     */
    public static int getWater_Rare(String p , String all){//获得浇灌次数
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        return yml.getInt("Data.tree.rare"+all);

    }

    public static int getWater_Epic(String p , String all){//获得浇灌次数
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        return yml.getInt("Data.tree.epic"+all);

    }

    /**
     * Reads one counter, adds one and writes it back: 2 becomes 3, and a missing key starts from 0
     * and becomes 1.
     */
    public static void addWater_Rare(String p , String all){//添加
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        int old = yml.getInt("Data.tree.rare"+all);
        yml.set("Data.tree.rare"+all,old+1);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Subtracts from Data.points only and leaves Data.pointsall as the lifetime total. No lower
     * bound is applied, so 2 minus 5 stores -3.
     */
    public static void takePoints(String p , double amount){//扣除
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        double old = yml.getDouble("Data.points");
        yml.set("Data.points",old-amount);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the flag under Data.recived, spelled as in the method name.
     */
    public static void setRecivedTp(String p , boolean b){//设置是否已领取
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set("Data.recived",b);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Works like addWater_Rare but on the epic counter, with the same suffix rule.
     */
    public static void addWater_Epic(String p , String all){//添加
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        int old = yml.getInt("Data.tree.epic"+all);
        yml.set("Data.tree.epic"+all,old+1);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Free waterings have a single counter with no suffix, unlike rare and epic.
     */
    public static void addWater_Free(String p){//添加
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        int old = yml.getInt("Data.tree.free");
        yml.set("Data.tree.free",old+1);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes Data.tree.wish, the key that getWish reads.
     */
    public static void setWish(String p , boolean b){//是否有愿望
        File file = new File("./plugins/LegendaryGuild/Data", p + ".yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild/Data", p + ".yml");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set("Data.tree.wish",b);
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
