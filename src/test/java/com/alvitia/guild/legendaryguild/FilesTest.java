/*
 * Starts with no edits to the shipped files, checks that every default file was written, and opens
 * each menu as a guild owner. The titles are matched against the "opens" lines.
 */
package com.alvitia.guild.legendaryguild;

import static com.alvitia.guild.legendaryguild.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/** The files the plug-in ships. */
class FilesTest {

    @Test
    void theFilesAreWrittenAndEachMenuOpensForTheOwner() throws Exception {
        StandIn.start();
        for (String file : new String[]{"config.yml", "message.yml", "Shop.yml", "tribute.yml", "Attr.yml", "Gui/GuildMenu.yml",
                "Gui/GuildTree.yml", "Gui/GuildShop.yml", "Gui/GuildMembers.yml", "Gui/Apply.yml", "Gui/GuildList.yml", "Gui/AttrMenu.yml"}) {
            assertTrue(new File("plugins/LegendaryGuild", file).isFile(), file);
        }
        StandIn.guild("Owen", "天枢");
        // From the guild menu, slots 12 to 16 open the tree, shop, members, applications and
        // attribute menus, and slot 23 opens the deposit screen. The list is opened by command.
        String out = run("cmd Owen lguild menu", "click Owen 12", "click Owen 18", "click Owen 13", "click Owen 22",
                "click Owen 14", "click Owen 22", "click Owen 15", "click Owen 22", "click Owen 16", "click Owen 22",
                "click Owen 23", "cmd Owen lguild list");
        for (String title : new String[]{"§6公会面板", "§e公会神树", "§b公会商店 §0第1页", "§b公会成员 §0第1页", "§b玩家申请列表 §0第1页",
                "§c公会属性 §0第1页", "将物品放入后关闭界面", "§b公会列表 §0第1页"}) {
            assertTrue(out.contains("[Owen] opens " + title), title + "\n" + out);
        }
    }
}
