/*
 * Checks the rules the menu jobs rest on: what reaches Guilds.yml and the player files, attribute
 * and tree prices and caps, which guild an application reaches, and when daily counters and shop
 * limits reset. Some tests rewrite a saved date so that it falls on another day, then let the
 * server read it on a join or after waiting ticks.
 */
package com.alvitia.guild.legendaryguild;

import static com.alvitia.guild.legendaryguild.StandIn.guild;
import static com.alvitia.guild.legendaryguild.StandIn.run;
import static com.alvitia.guild.legendaryguild.StandIn.yml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvitia.guild.legendaryguild.Gui.AttrMenu;
import com.alvitia.guild.legendaryguild.Gui.GuildList;
import com.alvitia.guild.legendaryguild.Gui.GuildShop;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Utils.ShopUtils;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Rules the jobs rest on: what is saved, reset and charged. */
class RulesTest {

    @BeforeAll
    static void start() throws Exception {
        StandIn.start("config.yml", "points: 5\n        exp: 10", "points: 7\n        exp: 15");
    }

    /** Another day of the month than today. */
    private static int otherDay() {
        // For day d this gives d + 1 when d is 27 or less, and 1 to 4 for days 28 to 31, so the
        // result is never today and always from 1 to 28, which is valid in any month.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 28 + 1;
    }

    private static void setInFile(String file, String path, Object value) throws Exception {
        YamlConfiguration data = yml(file);
        data.set(path, value);
        data.save(new File("plugins/LegendaryGuild", file));
    }

    @Test
    void guildDataGoesToGuildsYml() {
        guild("Abel", "甲");
        assertEquals("Abel", yml("Guilds.yml").getString("Guilds.甲.owner"));
        assertTrue(run("money Abel 1000", "cmd Abel lguild jz 1000", "cmd Abel lguild menu", "show Abel").contains("§7资金: §f1000.0"));
        run("click Abel 25 shift_right");
        assertFalse(yml("Guilds.yml").contains("Guilds.甲"));
    }

    @Test
    void aNewIntroAndNoticeAreSavedAndOutliveTheReload() {
        guild("Bess", "乙");
        run("cmd Bess lguild menu", "click Bess 10", "chat Bess 欢迎大家", "click Bess 11", "chat Bess 今晚八点集合", "wait 200");
        assertEquals("欢迎大家", Guilds.intro.get("乙"));
        assertEquals("欢迎大家", yml("Guilds.yml").getString("Guilds.乙.intro"));
        assertEquals("今晚八点集合", Guilds.notice.get("乙"));
    }

    @Test
    void theAttributeMenuShowsTheTopLevelAndRefusesToGoPastIt() {
        guild("Cecil", "丙");
        int slot = AttrMenu.AttrsDisplaySlots.get(AttrMenu.getPage(1).indexOf("attack"));
        // Each of the two clicks raises attack by one level. 2 is the top, so the item reads 2/2
        // and a third click is refused.
        run("money Cecil 4000", "cmd Cecil lguild jz 4000", "cmd Cecil lguild menu", "click Cecil 16", "click Cecil " + slot, "click Cecil " + slot);
        String out = run("show Cecil");
        assertTrue(out.contains("§c攻击加成 §7(2/2) [§7当前: §f物理伤害: +10, §7下一级: §f无, §c已满级]"), out);
        assertTrue(run("click Cecil " + slot).contains("这个属性已经满级了"));
        assertEquals(2, AttrMenu.getAttrLevel("丙", "attack"));
    }

    @Test
    void anApplicationGoesToTheGuildClickedInTheDefaultOrder() {
        guild("Dora", "丁");
        guild("Emil", "戊");
        // Only Emil's guild gets funds, so the two guilds differ. The slot is still mapped through
        // the list order, and the application must land in 丁 alone.
        run("money Emil 100000", "cmd Emil lguild jz 50000");
        run("join Finn", "cmd Finn lguild list");
        int slot = GuildList.GuildDisplaySlots.get(GuildList.getGuildList(0, 1).indexOf("丁"));
        assertTrue(run("click Finn " + slot).contains("已向公会 §7丁 发送申请"));
        assertEquals(1, Guilds.apply.get("丁").size());
        assertEquals(0, Guilds.apply.get("戊").size());
    }

    @Test
    void upgradingTheTreeTakesThePriceThatWasShown() {
        guild("Gwen", "己");
        String out = run("money Gwen 5000", "cmd Gwen lguild jz 5000", "cmd Gwen lguild menu", "click Gwen 12", "show Gwen");
        assertTrue(out.contains("升级需要公会资金: §f1000.0"), out);
        run("click Gwen 4");
        assertEquals(2, Guilds.treelevel.get("己"));
        assertEquals(4000.0, Guilds.money.get("己"));
    }

    @Test
    void wateringGivesTheConfiguredPointsAndExp() {
        guild("Hugo", "庚");
        String out = run("cmd Hugo lguild menu", "click Hugo 12", "click Hugo 11");
        assertTrue(out.contains("你获得了 7 点贡献") && out.contains("神树获得了 15 点经验"), out);
        assertEquals(15.0, Guilds.treeexp.get("庚"));
        assertEquals(7.0, yml("Data/Hugo.yml").getDouble("Data.points"));
    }

    @Test
    void theDailyTreeCountersResetOnceADay() throws Exception {
        guild("Iris", "辛");
        run("cmd Iris lguild menu", "click Iris 12", "click Iris 22", "quit Iris");
        // Iris's last login is moved to another day, so her next join resets the daily wish.
        setInFile("Data/Iris.yml", "Data.lastlogin.date", otherDay());
        assertTrue(run("join Iris", "cmd Iris lguild menu", "click Iris 12", "click Iris 22").contains("你向神树许下了愿望"));
        String out = run("quit Iris", "join Iris", "cmd Iris lguild menu", "click Iris 12", "click Iris 22");
        assertTrue(out.contains("你今天已经许过愿了"), out);
        run("quit Iris");
        // Calendar.MONTH counts from 0, so this writes 2 in January and 1 otherwise. Only the
        // month field changes; the day is the one the previous join saved.
        setInFile("Data/Iris.yml", "Data.lastlogin.month", Calendar.getInstance().get(Calendar.MONTH) == 0 ? 2 : 1);
        assertTrue(run("join Iris", "cmd Iris lguild menu", "click Iris 12", "click Iris 22").contains("你向神树许下了愿望"));
    }

    @Test
    void shopLimitsResetForTheirOwnLimitTypeOnly() throws Exception {
        guild("Jude", "壬");
        int emerald = GuildShop.ItemsDisplaySlots.get(GuildShop.getPage(1).indexOf("emerald"));
        int exp = GuildShop.ItemsDisplaySlots.get(GuildShop.getPage(1).indexOf("exp"));
        run("wait 200", "money Jude 40000", "cmd Jude lguild jz 30000", "cmd Jude lguild menu", "click Jude 13",
                "click Jude " + emerald, "click Jude " + exp);
        assertTrue(run("click Jude " + emerald).contains("已达到购买上限"));
        // After lastdate moves to another day, the reset within the next 200 ticks empties only
        // the type 1 list, while Jude@1 under type 3 stays.
        setInFile("ShopData.yml", "lastdate", otherDay());
        run("wait 200");
        assertEquals(List.of(), yml("ShopData.yml").getStringList("Limit.1.emerald"));
        assertEquals(List.of("Jude@1"), yml("ShopData.yml").getStringList("Limit.3.exp"));
        assertEquals(1, ShopUtils.getShopBuyAmount("Jude", "exp"));
        assertTrue(run("click Jude " + emerald).contains("购买成功，花费 1000.0 金币"));
    }

    @Test
    void storedMessagesAreShownOnce() {
        guild("Kurt", "癸");
        run("quit Kurt", "join Lena", "cmd Lena lguild list");
        int slot = GuildList.GuildDisplaySlots.get(GuildList.getGuildList(0, 1).indexOf("癸"));
        run("click Lena " + slot);
        // Kurt was offline when Lena applied, so the note waits in his file, is shown on his next
        // join and is then removed.
        assertTrue(run("join Kurt").contains("[Kurt] §6[公会] §r§aLena 申请加入公会"));
        assertFalse(run("quit Kurt", "join Kurt").contains("Lena 申请加入公会"));
        assertEquals(List.of(), yml("Data/Kurt.yml").getStringList("Data.msg"));
    }
}
