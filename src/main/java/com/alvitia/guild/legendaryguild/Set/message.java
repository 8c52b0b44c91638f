/*
 * Holds the plugin's player-facing message texts and two command lists as public static fields
 * that other code reads directly. loadConfig fills them from the message YAML returned by
 * FileUtils.getMessageYml, which first copies the bundled default file out when none exists on
 * disk. Each text is looked up under a key equal to its field name, with an empty string as the
 * fallback, and is passed through MsgUtils.msg before being stored. Until loadConfig runs the
 * fields are null, and each later call reloads them from the file on disk.
 */
package com.alvitia.guild.legendaryguild.Set;

import com.alvitia.guild.legendaryguild.Utils.FileUtils;
import com.alvitia.guild.legendaryguild.Utils.MsgUtils;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * All state is static, so the values are shared by every caller and change for all of them at once
 * when loadConfig runs again.
 */
public class message {

    /**
     * Each field assigned in loadConfig is read from the top-level key with its own name; a key
     * absent from the file leaves the field holding the processed empty string rather than null.
     */
    public static String nopermission,create_alreadyHasGuild,create_playerpoints,
            create_money,create_item,create_message,prefix,create_color,create_hasguildName,
            beapply,bedeny,join,joinBroad,apply_hasGuild,apply_accept,apply_deny,levelup,
            guildlist_cantjoin_hasGuild,guildlist_sendapply,guildlist_received,guildlist_alreadySend,
            tree_wish,tree_wish_already,tree_water_max,tree_water_use_msg,tree_gainExp,gainExp,gainPoints
            ,tree_water_money,tree_water_playerpoints,tree_water_item,tree_notowner,tree_notmoney,
            tree_max,tree_cant,tree_up,members_kick_notowner,members_kick_broad,members_bekick,shop_buy,
            shop_limit,shop_cantbuy,jz_math,jz_msg,jz_broad,ja_nohas,noinguild,menu_change_notice_broad
            ,menu_change,menu_change_notice,menu_change_intro,menu_change_cancel,menu_chat_join,menu_chat_quit
            ,tp_wait,tp_cancel,tp_cooldown,tp_set_broad,tp_notowner,tp_cant_world,tp_cant_server,tribute_give,tribute_broad,delete_owner,delete_members,delete_notowner,
            apply_notowner,attr_up,attr_cant,attr_max,attr_notowner,tp_notset;

    /**
     * Read first in loadConfig so the flag is set before any of the strings below are run through
     * MsgUtils.msg, which reads it.
     */
    public static boolean useRGB;

    /**
     * Read as raw lists from the nested keys cmd.default and cmd.op without going through
     * MsgUtils.msg, so any color codes in them are kept as written; a missing key gives an empty
     * list rather than null.
     */
    public static List<String> cmd_default,cmd_op;
    /**
     * Re-reads the file from disk on every call instead of caching it, so edits to the YAML take
     * effect the next time this runs.
     */
    public static void loadConfig(){
        // If the file is missing, getMessageYml writes the bundled message.yml before loading, so
        // a first run gets the shipped texts instead of empty strings.
        FileConfiguration yml = FileUtils.getMessageYml();
        useRGB = yml.getBoolean("useRGB",false);
        // Pattern for each text below: getString falls back to the empty string when the key is
        // absent, and the result is formatted once here so callers can send it without further
        // processing.
        nopermission = MsgUtils.msg(yml.getString("nopermission",""));
        prefix = MsgUtils.msg(yml.getString("prefix",""));
        create_alreadyHasGuild = MsgUtils.msg(yml.getString("create_alreadyHasGuild",""));
        create_item = MsgUtils.msg(yml.getString("create_item",""));
        create_money = MsgUtils.msg(yml.getString("create_money",""));
        create_playerpoints = MsgUtils.msg(yml.getString("create_playerpoints",""));
        create_message = MsgUtils.msg(yml.getString("create_message",""));
        create_color = MsgUtils.msg(yml.getString("create_color",""));
        create_hasguildName =MsgUtils.msg(yml.getString("create_hasguildName",""));
        beapply = MsgUtils.msg(yml.getString("beapply",""));
        bedeny = MsgUtils.msg(yml.getString("bedeny",""));
        join = MsgUtils.msg(yml.getString("join",""));
        joinBroad = MsgUtils.msg(yml.getString("joinBroad",""));
        apply_accept = MsgUtils.msg(yml.getString("apply_accept",""));
        apply_deny = MsgUtils.msg(yml.getString("apply_deny",""));
        apply_hasGuild = MsgUtils.msg(yml.getString("apply_hasGuild",""));
        levelup = MsgUtils.msg(yml.getString("levelup",""));
        guildlist_cantjoin_hasGuild = MsgUtils.msg(yml.getString("guildlist_cantjoin_hasGuild",""));
        guildlist_sendapply = MsgUtils.msg(yml.getString("guildlist_sendapply",""));
        guildlist_received = MsgUtils.msg(yml.getString("guildlist_received",""));
        guildlist_alreadySend = MsgUtils.msg(yml.getString("guildlist_alreadySend",""));
        tree_wish = MsgUtils.msg(yml.getString("tree_wish",""));
        tree_wish_already = MsgUtils.msg(yml.getString("tree_wish_already",""));
        tree_water_max = MsgUtils.msg(yml.getString("tree_water_max",""));
        tree_water_use_msg= MsgUtils.msg(yml.getString("tree_water_use_msg",""));
        tree_gainExp = MsgUtils.msg(yml.getString("tree_gainExp",""));
        gainExp = MsgUtils.msg(yml.getString("gainExp",""));
        gainPoints = MsgUtils.msg(yml.getString("gainPoints",""));
        tree_water_money= MsgUtils.msg(yml.getString("tree_water_money",""));
        tree_water_playerpoints= MsgUtils.msg(yml.getString("tree_water_playerpoints",""));
        tree_water_item = MsgUtils.msg(yml.getString("tree_water_item",""));
        tree_notowner= MsgUtils.msg(yml.getString("tree_notowner",""));
        tree_notmoney= MsgUtils.msg(yml.getString("tree_notmoney",""));
        tree_max= MsgUtils.msg(yml.getString("tree_max",""));
        tree_cant = MsgUtils.msg(yml.getString("tree_cant",""));
        tree_up = MsgUtils.msg(yml.getString("tree_up",""));
        members_kick_notowner = MsgUtils.msg(yml.getString("members_kick_notowner",""));
        members_kick_broad = MsgUtils.msg(yml.getString("members_kick_broad",""));
        members_bekick = MsgUtils.msg(yml.getString("members_bekick",""));
        shop_buy = MsgUtils.msg(yml.getString("shop_buy",""));
        shop_limit =MsgUtils.msg(yml.getString("shop_limit",""));
        shop_cantbuy = MsgUtils.msg(yml.getString("shop_cantbuy",""));
        jz_math = MsgUtils.msg(yml.getString("jz_math",""));
        jz_msg = MsgUtils.msg(yml.getString("jz_msg",""));
        jz_broad = MsgUtils.msg(yml.getString("jz_broad",""));
        ja_nohas = MsgUtils.msg(yml.getString("ja_nohas",""));
        noinguild = MsgUtils.msg(yml.getString("noinguild",""));
        menu_change_intro = MsgUtils.msg(yml.getString("menu_change_intro",""));
        menu_change_notice= MsgUtils.msg(yml.getString("menu_change_notice",""));
        menu_change = MsgUtils.msg(yml.getString("menu_change",""));
        menu_change_notice_broad = MsgUtils.msg(yml.getString("menu_change_notice_broad",""));
        menu_change_cancel= MsgUtils.msg(yml.getString("menu_change_cancel",""));
        menu_chat_join = MsgUtils.msg(yml.getString("menu_chat_join",""));
        menu_chat_quit = MsgUtils.msg(yml.getString("menu_chat_quit",""));
        tp_wait = MsgUtils.msg(yml.getString("tp_wait",""));
        tp_cancel = MsgUtils.msg(yml.getString("tp_cancel",""));
        tp_set_broad = MsgUtils.msg(yml.getString("tp_set_broad",""));
        tp_notowner  = MsgUtils.msg(yml.getString("tp_notowner",""));
        tp_cant_world  = MsgUtils.msg(yml.getString("tp_cant_world",""));
        tp_cant_server  = MsgUtils.msg(yml.getString("tp_cant_server",""));
        tribute_give = MsgUtils.msg(yml.getString("tribute_give",""));
        tribute_broad=MsgUtils.msg(yml.getString("tribute_broad",""));
        delete_owner = MsgUtils.msg(yml.getString("delete_owner",""));
        delete_members = MsgUtils.msg(yml.getString("delete_members",""));
        delete_notowner= MsgUtils.msg(yml.getString("delete_notowner",""));
        // Placed among the texts, but these two entries are lists and skip MsgUtils.msg, so the
        // useRGB flag has no bearing on them.
        cmd_default = yml.getStringList("cmd.default");
        cmd_op = yml.getStringList("cmd.op");
        apply_notowner = MsgUtils.msg(yml.getString("apply_notowner",""));
        attr_up = MsgUtils.msg(yml.getString("attr_up",""));
        attr_notowner = MsgUtils.msg(yml.getString("attr_notowner",""));
        attr_max = MsgUtils.msg(yml.getString("attr_max",""));
        attr_cant = MsgUtils.msg(yml.getString("attr_cant",""));
        // A new message needs both a field in the declaration above and a matching read here; a
        // field with no read here stays null.
        tp_notset = MsgUtils.msg(yml.getString("tp_notset",""));
    }

}
