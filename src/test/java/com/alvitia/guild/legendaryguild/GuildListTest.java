/*
 * Tests the guild list with 22 guilds: 21 per page, next and previous buttons, and a sort item
 * that cycles default, exp and member-count order. Also covered are join applications sent by
 * clicking a guild, and Top's descending order.
 */
package com.alvitia.guild.legendaryguild;

import static com.alvitia.guild.legendaryguild.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvitia.guild.legendaryguild.Gui.GuildList;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.TopUtils.Top;
import com.alvitia.guild.legendaryguild.TopUtils.TopData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The guild list: its pages, its three orders and the applications sent from it. */
class GuildListTest {

    /** 22 guilds, G01 to G22 in the order made: G22 has the most exp, G21 the next; G02 the most members. */
    @BeforeAll
    static void start() throws Exception {
        StandIn.start();
        for (int i = 1; i <= 22; i++) {
            StandIn.guild("O" + i, String.format("G%02d", i));
        }
        // Donations give guild exp, so G22 (5000) and then G21 (3000) lead the exp order.
        run("money O22 5000", "cmd O22 lguild jz 5000", "money O21 3000", "cmd O21 lguild jz 3000");
        // Pia brings G02 to two members, the most.
        StandIn.member("Pia", "G02", "O2");
    }

    /** The guild names shown in the open list, slot 10 first. */
    private static String firstShown(String out) {
        // lastIndexOf picks the latest "show" in the output. 14 is the length of "  10: BOOK x1 ",
        // and the name runs up to the next space.
        return out.substring(out.lastIndexOf("  10: BOOK x1 ") + 14).split(" ")[0];
    }

    @Test
    void theListPagesThroughEveryGuild() {
        String out = run("join Quin", "cmd Quin lguild list", "show Quin");
        assertEquals("§7G01", firstShown(out));
        // Slot 53 is next page. Page 2 starts with G22, so page 1 held G01 to G21.
        out = run("click Quin 53", "show Quin");
        assertTrue(out.contains("opens §b公会列表 §0第2页"), out);
        assertEquals("§7G22", firstShown(out));
        // There is no third page, so nothing opens.
        assertFalse(run("click Quin 53").contains("opens"));
        // Slot 45 goes back a page.
        assertTrue(run("click Quin 45").contains("opens §b公会列表 §0第1页"));
        assertEquals(List.of("G22"), GuildList.getGuildList(0, 2));
        // A page past the last gives an empty list rather than an error.
        assertEquals(List.of(), GuildList.getGuildList(0, 3));
    }

    @Test
    void theSortItemCyclesDefaultExpAndMembersOrder() throws Exception {
        run("join Rosa", "cmd Rosa lguild list");
        // Each click on slot 4 moves the sort on one step: exp, then members, then default.
        String out = run("click Rosa 4", "show Rosa");
        assertTrue(out.contains("§e排序 - 公会经验排序"), out);
        assertEquals("§7G22", firstShown(out));
        out = run("click Rosa 4", "show Rosa");
        assertTrue(out.contains("§e排序 - 公会成员数排序"), out);
        assertEquals("§7G02", firstShown(out));
        out = run("click Rosa 4", "show Rosa");
        assertTrue(out.contains("§e排序 - 默认排序"), out);
        assertEquals("§7G01", firstShown(out));
        Path file = Path.of("plugins/LegendaryGuild/Gui/GuildList.yml");
        String shipped = Files.readString(file);
        // Cuts GuildList.yml off before its sort section. After a reload, the sort item appears as
        // a HOPPER in slot 0 and still switches to exp order.
        Files.writeString(file, shipped.substring(0, shipped.indexOf("    sort:")));
        out = run("console lguild reload", "cmd Rosa lguild list", "click Rosa 0", "show Rosa");
        assertTrue(out.contains("  0: HOPPER x1 §e排序 - 公会经验排序 []"), out);
        assertEquals("§7G22", firstShown(out));
        // Restores the shipped file and reloads, so the other tests see the normal layout.
        Files.writeString(file, shipped);
        run("console lguild reload");
    }

    @Test
    void anApplicationIsSentOnceAndOnlyByAPlayerWithoutAGuild() {
        // In default order slot 11 is G02, and Saul has no guild.
        String out = run("join Saul", "cmd Saul lguild list", "click Saul 11");
        assertTrue(out.contains("[Saul] §6[公会] §r§a已向公会 §7G02 发送申请"), out);
        // The application is kept in memory and in Guilds.yml, and a message is stored for owner
        // O2.
        assertTrue(Guilds.apply.get("G02").get(0).startsWith("Saul@"));
        assertTrue(StandIn.yml("Guilds.yml").getStringList("Guilds.G02.apply").get(0).startsWith("Saul@"));
        assertTrue(StandIn.yml("Data/O2.yml").getStringList("Data.msg").contains("§6[公会] §r§aSaul 申请加入公会"));
        // A second click gives the "already applied" message and adds no second entry.
        assertTrue(run("click Saul 11").contains("你已经向这个公会发送过申请了"));
        assertEquals(1, Guilds.apply.get("G02").size());
        // O5 owns G05, so his application is refused and G02 still has one entry.
        assertTrue(run("cmd O5 lguild list", "click O5 11").contains("[O5] §6[公会] §r§c你已经有公会了"));
        assertEquals(1, Guilds.apply.get("G02").size());
    }

    @Test
    void topListsTheHighestFirstAndTheLaterOfEqualValues() {
        // a and d are equal at 3. d, the later one, comes first, and the input list is emptied by
        // the call.
        List<TopData> values = new ArrayList<>(List.of(new TopData("a", 3), new TopData("b", 0), new TopData("c", 5), new TopData("d", 3)));
        List<String> names = new ArrayList<>();
        for (TopData top : Top.getTopList(values)) {
            names.add(top.getName());
        }
        assertEquals(List.of("c", "d", "a", "b"), names);
        assertTrue(values.isEmpty());
    }
}
