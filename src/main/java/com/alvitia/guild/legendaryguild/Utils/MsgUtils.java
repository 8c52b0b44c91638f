package com.alvitia.guild.legendaryguild.Utils;

import com.alvitia.guild.legendaryguild.Set.message;

import java.util.regex.Pattern;

import org.bukkit.ChatColor;

public class MsgUtils {

    private static final Pattern RGB = Pattern.compile("&#([0-9a-fA-F]{6})");

    /**
     * '&' colour codes become '§' codes. While message.useRGB is on, '&#RRGGBB' first becomes the
     * hex form §x§R§R§G§G§B§B.
     */
    public static String msg(String msg){
        if (message.useRGB){
            // Each digit gets its own § and is lower-cased, e.g. &#FF8800 becomes §x§f§f§8§8§0§0.
            msg = RGB.matcher(msg).replaceAll(hex -> "§x" + hex.group(1).toLowerCase().replaceAll("(.)", "§$1"));
        }
        return ChatColor.translateAlternateColorCodes('&',msg);
    }
}
