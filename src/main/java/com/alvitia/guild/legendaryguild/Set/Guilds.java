/*
 * Keeps every guild's data in memory as static maps keyed by guild name, with one map per field.
 * loadGuilds fills them from the YAML that FileUtils.getGuildsYml returns. createGuild adds and
 * saves a new entry, and save writes one guild's map values back under Guilds.<name> in
 * Guilds.yml. Code that changes a guild has to update the maps and then call save for that name,
 * because nothing else writes the maps to disk. createGuild also writes the founder's player file
 * through User and plays a sound.
 */
package com.alvitia.guild.legendaryguild.Set;

import com.alvitia.guild.legendaryguild.LegendaryGuild;
import com.alvitia.guild.legendaryguild.Utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Guilds {

    /**
     * After loadGuilds or createGuild a guild has an entry in every map except home and
     * home_server, which only hold guilds with a stored home.
     */
    public static HashMap<String,String> owner = new HashMap<>();
    public static HashMap<String,String> date = new HashMap<>();
    public static HashMap<String,String> intro = new HashMap<>();
    public static HashMap<String,String> notice = new HashMap<>();
    public static HashMap<String,Double> money = new HashMap<>();
    public static HashMap<String,Integer> level = new HashMap<>();
    public static HashMap<String,Double> exp = new HashMap<>();
    public static HashMap<String, List<String>> members = new HashMap<>();
    public static HashMap<String, List<String>> apply = new HashMap<>();
    public static HashMap<String,Integer> treelevel = new HashMap<>();
    public static HashMap<String,Double> treeexp = new HashMap<>();
    public static HashMap<String, Location> home = new HashMap<>();
    public static HashMap<String,String> home_server = new HashMap<>();

    public static void loadGuilds() {
        //加载公会数据
        YamlConfiguration yml = FileUtils.getGuildsYml();

        // If Guilds is missing or is not a section, the method returns and leaves the maps
        // unchanged.
        if (!yml.contains("Guilds") || yml.getConfigurationSection("Guilds") == null) return;

        ConfigurationSection sec = yml.getConfigurationSection("Guilds");
        for (String guilds : sec.getKeys(false)){

            owner.put(guilds,yml.getString("Guilds."+guilds+".owner"));//会长
            date.put(guilds,yml.getString("Guilds."+guilds+".date"));//时间
            level.put(guilds,yml.getInt("Guilds."+guilds+".level"));//等级
            exp.put(guilds,yml.getDouble("Guilds."+guilds+".exp"));//经验
            money.put(guilds,yml.getDouble("Guilds."+guilds+".money"));//金钱
            intro.put(guilds,yml.getString("Guilds."+guilds+".intro"));//简介
            notice.put(guilds,yml.getString("Guilds."+guilds+".notice"));//公告
            members.put(guilds,yml.getStringList("Guilds."+guilds+".members"));//成员
            apply.put(guilds,yml.getStringList("Guilds."+guilds+".apply"));//申请名单

            // Tree level and exp default to 0 when a guild has no tree section, whereas
            // createGuild starts new guilds at tree level 1.
            treelevel.put(guilds,yml.getInt("Guilds."+guilds+".tree.level",0));//缘树等级
            treeexp.put(guilds,yml.getDouble("Guilds."+guilds+".tree.exp",0));//缘树经验

            if (yml.contains("Guilds."+guilds+".home")){
                // Coordinates are read as ints, so the home is a block position. Bukkit.getWorld
                // returns null for a world that is not loaded, which leaves the Location without a
                // world.
                int x = yml.getInt("Guilds."+guilds+".home.x");
                int y = yml.getInt("Guilds."+guilds+".home.y");
                int z = yml.getInt("Guilds."+guilds+".home.z");
                Location loc = new Location(Bukkit.getWorld(yml.getString("Guilds."+guilds+".home.world")),x,y,z);
                home.put(guilds,loc);
                home_server.put(guilds,yml.getString("Guilds."+guilds+".home.server"));
            }
        }
    }

    public static void save(String guild){//保存
        // The target file is chosen from Config on each call, so a change to BungeeCord or
        // filePath applies at the next save.
        File file = new File("./plugins/LegendaryGuild","Guilds.yml");
        if (Config.BungeeCord){
            file = new File(Config.filePath+"/LegendaryGuild","Guilds.yml");
        }
        // The whole file is loaded and only this guild's keys are set, so other guilds' entries
        // survive the save. For a name missing from the maps, get returns null, and set with null
        // deletes those paths.
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set("Guilds."+guild+".owner",owner.get(guild));
        yml.set("Guilds."+guild+".level",level.get(guild));
        yml.set("Guilds."+guild+".exp",exp.get(guild));
        yml.set("Guilds."+guild+".money",money.get(guild));//金钱
        yml.set("Guilds."+guild+".intro",intro.get(guild));//简介
        yml.set("Guilds."+guild+".notice",notice.get(guild));//公告
        yml.set("Guilds."+guild+".members",members.get(guild));//成员
        yml.set("Guilds."+guild+".apply",apply.get(guild));//申请名单

        yml.set("Guilds."+guild+".tree.level",treelevel.get(guild));//缘树等级
        yml.set("Guilds."+guild+".tree.exp",treeexp.get(guild));//缘树经验

        yml.set("Guilds."+guild+".date",date.get(guild));

        // Home keys are only written here, never removed. A guild whose home entry leaves the map
        // keeps the old home in the file, and so does a home whose world is not loaded.
        if (home.containsKey(guild) && home.get(guild).getWorld() != null){
            yml.set("Guilds."+guild+".home.world",home.get(guild).getWorld().getName());
            yml.set("Guilds."+guild+".home.x",home.get(guild).getBlockX());
            yml.set("Guilds."+guild+".home.y",home.get(guild).getBlockY());
            yml.set("Guilds."+guild+".home.z",home.get(guild).getBlockZ());
            yml.set("Guilds."+guild+".home.server",home_server.get(guild));
        }

        try {
            yml.save(file);//更改数据
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so a failed write reaches the caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * Does not check whether the name is taken: an existing guild with this name has every field
     * overwritten and its member list reset to the creator alone.
     */
    public static void createGuild(Player p , String guild){//创建公会
        owner.put(guild, p.getName());
        // Guild level starts at 0 and tree level at 1.
        level.put(guild,0);
        exp.put(guild,0.0);
        money.put(guild,0.0);
        treeexp.put(guild,0.0);//缘树当前经验
        treelevel.put(guild,1);//缘树等级
        intro.put(guild,"这个会长很懒，没有留下介绍");
        notice.put(guild,"这个会长很懒，没有留下公告");
        List<String> l = new ArrayList<>();
        apply.put(guild,l);
        // A new list is made for members so that apply and members never share one list object.
        l = new ArrayList<>();
        l.add(p.getName());
        members.put(guild,l);

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: a January date has MONTH 0 and prints 1.
        String d = cal.get(Calendar.YEAR) + "年"+(cal.get(Calendar.MONTH)+1)+"月"+cal.get(Calendar.DAY_OF_MONTH)+"日";
        date.put(guild,d);

        // The guild is saved before the player file is touched, so if a User write throws, the
        // guild is already on disk.
        Guilds.save(guild);//save

        //给玩家修改数据
        User.setGuild(p.getName(),guild);
        User.setDate(p.getName(),d);
        User.setPosition(p.getName(),"会长");

        // Sound.valueOf throws IllegalArgumentException for an unknown name; by this point all the
        // data has already been saved.
        LegendaryGuild.Sound(p,Sound.valueOf(Config.set_create_sound));
    }

}
