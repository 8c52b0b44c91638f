/*
 * Checks the guild menu's jobs by feeding console lines to a running server and searching what
 * they print. The server starts once for the class, so guilds, players and files carry over
 * between tests, and each test uses its own player and guild names to keep them apart. Assertions
 * read the output by player tag, the maps in Guilds and the saved YAML files.
 */
package com.alvitia.guild.legendaryguild;

import static com.alvitia.guild.legendaryguild.StandIn.guild;
import static com.alvitia.guild.legendaryguild.StandIn.member;
import static com.alvitia.guild.legendaryguild.StandIn.run;
import static com.alvitia.guild.legendaryguild.StandIn.yml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvitia.guild.legendaryguild.Gui.GuildList;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Set.User;
import com.alvitia.guild.legendaryguild.Utils.GuildUtils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The jobs of the guild menu, and joining the server. */
class MenuTest {

    @BeforeAll
    static void start() throws Exception {
        StandIn.start("Gui/GuildMenu.yml", "      id: BOOK\n", "      id: BOOK\n      customModelData: 1001\n");
    }

    @Test
    void theOwnerAcceptsAndRefusesApplications() {
        guild("Ada", "春");
        // The click must hit the slot where the guild actually sits in the list, so its index in
        // the list's order is mapped to a display slot instead of using a fixed number.
        int slot = GuildList.GuildDisplaySlots.get(GuildList.getGuildList(0, 1).indexOf("春"));
        run("join Ben", "cmd Ben lguild list", "click Ben " + slot, "join Cal", "cmd Cal lguild list", "click Cal " + slot);
        String out = run("cmd Ada lguild menu", "click Ada 15", "show Ada");
        // Applicants fill the application page from slot 10 in the order they applied: Ben first,
        // then Cal.
        assertTrue(out.contains("10: PLAYER_HEAD x1 §eBen") && out.contains("11: PLAYER_HEAD x1 §eCal"), out);
        out = run("click Ada 10");
        assertTrue(out.contains("[Ada] §6[公会] §r§a你通过了 Ben 的申请") && out.contains("[Ben] §6[公会] §r§a你加入了公会 §7春"), out);
        assertEquals("春", GuildUtils.getPlayerGuild("Ben"));
        // Once Ben's application is gone, Cal moves up to slot 10, so a right click there refuses
        // Cal.
        out = run("cmd Ada lguild menu", "click Ada 15", "click Ada 10 right");
        assertTrue(out.contains("你拒绝了 Cal 的申请"), out);
        assertEquals("无", GuildUtils.getPlayerGuild("Cal"));
        assertTrue(yml("Data/Cal.yml").getStringList("Data.msg").contains("§6[公会] §r§c公会 §7春 拒绝了你的申请"));
        assertEquals(List.of("Ada", "Ben"), Guilds.members.get("春"));
        assertEquals(List.of(), Guilds.apply.get("春"));
        assertTrue(run("cmd Ben lguild menu", "click Ben 15").contains("只有会长可以处理申请"));
    }

    @Test
    void theInfoItemShowsTheGuildsData() {
        guild("Dan", "夏");
        String out = run("money Dan 2000", "cmd Dan lguild jz 2000", "cmd Dan lguild menu", "show Dan");
        // Donating 2000 gave the guild 20.0 exp, one per 100 money, which is under the 1000.0
        // shown as the need, so the level still reads 0.
        assertTrue(out.contains("4: BOOK x1 §6公会信息 [§7会长: §fDan, §7等级: §f0, §7经验: §f20.0/1000.0, §7资金: §f2000.0, §7公告: §f这个会长很懒，没有留下公告]"), out);
        assertEquals(1001, Bukkit.getPlayer("Dan").getOpenInventory().getItem(4).getItemMeta().serialize().get("custom-model-data"));
    }

    @Test
    void introAndNoticeAreTypedInChatAndCancelKeepsTheOldText() {
        guild("Eve", "秋");
        String out = run("join Fay", "cmd Eve lguild menu", "click Eve 10", "chat Eve cancel");
        assertTrue(out.contains("请在聊天栏输入新的公会介绍") && out.contains("已取消修改") && out.contains("[Eve] opens §6公会面板"), out);
        // The typed line is taken by the prompt, so Fay, another online player, never sees it as
        // normal chat.
        assertFalse(out.contains("[Fay] <Eve>"), out);
        assertEquals("这个会长很懒，没有留下介绍", Guilds.intro.get("秋"));
        out = run("click Eve 11", "chat Eve 周末攻城", "show Eve");
        assertTrue(out.contains("[Eve] §6[公会] §r§a修改成功") && out.contains("§7公告: §f周末攻城"), out);
    }

    @Test
    void guildChatReachesTheGuildOnly() {
        guild("Gus", "冬");
        member("Hal", "冬", "Gus");
        String out = run("join Ira", "cmd Gus lguild menu", "click Gus 19", "chat Gus 集合");
        assertTrue(out.contains("你进入了公会聊天频道"), out);
        assertTrue(out.contains("[Gus] §a[公会] §fGus §7: §f集合") && out.contains("[Hal] §a[公会] §fGus §7: §f集合"), out);
        assertFalse(out.contains("[Ira]"), out);
        out = run("click Gus 19", "chat Gus 你好");
        // A second click on slot 19 turns the channel off, and the next line goes to public chat,
        // which Ira sees.
        assertTrue(out.contains("你离开了公会聊天频道") && out.contains("[Ira] <Gus> 你好"), out);
    }

    @Test
    void membersPageAndTheOwnerKicksOthersButNotHimself() {
        guild("Jon", "东");
        for (int i = 1; i <= 7; i++) {
            member("Ken" + i, "东", "Jon");
        }
        // Eight members fill the first page from slot 10 to 16 with the owner first, so Ken7 only
        // appears on page two.
        String out = run("cmd Jon lguild menu", "click Jon 14", "show Jon");
        assertTrue(out.contains("10: PLAYER_HEAD x1 Jon") && out.contains("16: PLAYER_HEAD x1 Ken6"), out);
        out = run("click Jon 26", "show Jon");
        assertTrue(out.contains("opens §b公会成员 §0第2页") && out.contains("10: PLAYER_HEAD x1 Ken7"), out);
        // The right click on slot 10 targets the owner himself and must leave him in the guild.
        run("click Jon 18", "click Jon 10 right");
        assertTrue(Guilds.members.get("东").contains("Jon"));
        out = run("click Jon 11 right");
        // Kicking Ken1 tells the remaining members, such as Ken2, and stores a note in Ken1's data
        // file.
        assertTrue(out.contains("[Ken2] §6[公会] §r§cKen1 被踢出了公会"), out);
        assertEquals("无", GuildUtils.getPlayerGuild("Ken1"));
        assertFalse(Guilds.members.get("东").contains("Ken1"));
        assertTrue(yml("Data/Ken1.yml").getStringList("Data.msg").contains("§6[公会] §r§c你被踢出了公会 东"));
    }

    @Test
    void theOwnerSetsTheHomeAndAMemberIsTeleported() throws Exception {
        guild("Lou", "西");
        member("Max", "西", "Lou");
        assertTrue(run("cmd Max lguild menu", "click Max 21").contains("公会还没有设置驻地"));
        // Setting the home is a right click on slot 21, and in world_nether it is refused.
        assertTrue(run("move Lou 1 64 1 world_nether", "cmd Lou lguild menu", "click Lou 21 right").contains("这个世界不能设置公会驻地"));
        String out = run("move Lou 7 70 -3 world", "click Lou 21 right");
        assertTrue(out.contains("[Max] §6[公会] §r§a会长设置了新的公会驻地"), out);
        assertEquals(7, yml("Guilds.yml").getInt("Guilds.西.home.x"));
        out = run("click Max 21", "wait 59");
        // The teleport waits 3 seconds: it has not happened after 59 ticks but has after 61,
        // matching 60 ticks at 20 a second.
        assertTrue(out.contains("3秒后传送") && !out.contains("teleported"), out);
        assertTrue(run("wait 2").contains("[Max] teleported to world 7 70 -3"));
        // Opening the menu sends the owner a banjo note at the home's block as a sound packet.
        assertTrue(run("cmd Lou lguild menu").contains("[Lou] hears BLOCK_NOTE_BLOCK_BANJO at 7 70 -3"));
        // The home's world is changed in Guilds.yml directly, and the save after the later
        // donation must keep that edit rather than write the old world back.
        StandIn.edit("Guilds.yml", "", "world: world\n", "world: world_the_end\n");
        run("wait 200", "money Lou 100", "cmd Lou lguild jz 100");
        assertEquals(100.0, yml("Guilds.yml").getDouble("Guilds.西.money"));
        assertEquals("world_the_end", yml("Guilds.yml").getString("Guilds.西.home.world"));
    }

    @Test
    void tributeItemsGivePointsAndExpAndOtherItemsComeBack() {
        guild("Ned", "南");
        member("Oda", "南", "Ned");
        String out = run("cmd Oda lguild menu", "click Oda 23", "put Oda 0 DIAMOND 3 &b公会宝石", "put Oda 1 EMERALD 2 &e公会徽章",
                "put Oda 2 STONE 5", "close Oda");
        // The named diamonds count as tribute: 3 items at 10.0 points each, plus 50.0 exp for the
        // guild.
        assertTrue(out.contains("[Oda] §6[公会] §r§a你上交了 3 个 §b公会宝石，每个获得 10.0 点贡献，公会获得 50.0 点经验"), out);
        assertTrue(out.contains("[Ned] §6[公会] §r§aOda 向公会上交了 3 个 §b公会宝石"), out);
        assertFalse(out.contains("向公会上交了 2 个"), out);
        assertEquals(34.0, User.getPoints("Oda"));
        assertEquals(160.0, Guilds.exp.get("南"));
        assertEquals(Material.STONE, Bukkit.getPlayer("Oda").getInventory().getItem(0).getType());
        // With 5 stone already returned, 2299 more make 2304, which is 36 slots of 64, so the
        // inventory is full and the returned gold ingots are dropped in the world.
        out = run("give Oda STONE 2299", "cmd Oda lguild menu", "click Oda 23", "put Oda 0 GOLD_INGOT 3", "close Oda");
        assertTrue(out.contains("[Server] GOLD_INGOT x3 dropped at world 0 64 0"), out);
    }

    @Test
    void theOwnerDeletesTheGuildAndEveryMemberIsReset() {
        guild("Pam", "北");
        member("Rex", "北", "Pam");
        assertTrue(run("cmd Rex lguild menu", "click Rex 25 shift_right").contains("只有会长可以解散公会"));
        assertFalse(run("cmd Pam lguild menu", "click Pam 25 right").contains("解散"));
        String out = run("click Pam 25 shift_right");
        assertTrue(out.contains("[Pam] §6[公会] §r§c你解散了公会 §7北") && out.contains("[Rex] §6[公会] §r§c公会 §7北 已被解散"), out);
        assertEquals("无", GuildUtils.getPlayerGuild("Pam"));
        assertEquals("无", GuildUtils.getPlayerGuild("Rex"));
        assertFalse(Guilds.owner.containsKey("北") || Guilds.members.containsKey("北"));
        assertFalse(yml("Guilds.yml").contains("Guilds.北"));
    }

    @Test
    void exceedingSeveralThresholdsAtOnceRaisesSeveralLevels() {
        guild("Sid", "中");
        member("Tom", "中", "Sid");
        // 500000 money is 5000 exp at one per 100, enough to pass two level thresholds in one
        // donation; each level-up is announced on its own and level 3 is not reached.
        String out = run("money Sid 600000", "cmd Sid lguild jz 500000");
        assertTrue(out.contains("[Tom] §6[公会] §r§a公会 §a中 升到了 1 级") && out.contains("[Tom] §6[公会] §r§a公会 §b中 升到了 2 级"), out);
        assertFalse(out.contains("升到了 3 级"), out);
        assertEquals(2, Guilds.level.get("中"));
        assertEquals(2, yml("Guilds.yml").getInt("Guilds.中.level"));
    }

    @Test
    void theFirstJoinWritesThePlayersDataFile() {
        assertTrue(run("join Uma").contains("§a[LegendaryGuild] §e生成玩家Uma数据文件"));
        assertEquals("无", yml("Data/Uma.yml").getString("Data.guild"));
        assertEquals(0.0, yml("Data/Uma.yml").getDouble("Data.points"));
        assertFalse(run("quit Uma", "join Uma").contains("生成玩家Uma数据文件"));
    }
}
