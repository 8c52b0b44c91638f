/*
 * Checks the guild tree: owner-only upgrades capped by the guild level and the top tree level, a
 * once-a-day wish that runs a give command, three kinds of watering with their own caps and
 * prices, and the percent bar. The shipped files are used unedited.
 */
package com.alvitia.guild.legendaryguild;

import static com.alvitia.guild.legendaryguild.StandIn.guild;
import static com.alvitia.guild.legendaryguild.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvitia.guild.legendaryguild.Gui.GuildTree;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Set.User;

import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The guild tree: upgrade, wish and watering. */
class TreeTest {

    @BeforeAll
    static void start() throws Exception {
        StandIn.start();
    }

    @Test
    void theOwnerUpgradesTheTreeUpToTheGuildLevelAndTheTop() {
        guild("Amy", "松");
        StandIn.member("Bob", "松", "Amy");
        assertTrue(run("cmd Bob lguild menu", "click Bob 12", "click Bob 4").contains("只有会长可以升级神树"));
        assertTrue(run("cmd Amy lguild menu", "click Amy 12", "click Amy 4").contains("公会资金不足，升级需要 1000.0"));
        // money sets Amy's balance, and donating 1000 gives exactly the upgrade price, so funds
        // end at 0.
        String out = run("money Amy 3000000", "cmd Amy lguild jz 1000", "cmd Amy lguild menu", "click Amy 12", "click Amy 4");
        assertTrue(out.contains("[Bob] §a公会神树升到了 2 级"), out);
        assertEquals(0.0, Guilds.money.get("松"));
        run("cmd Amy lguild jz 500000");
        // The tree is now level 2 and the guild's level does not allow more, so the upgrade is
        // refused.
        assertTrue(run("cmd Amy lguild menu", "click Amy 12", "click Amy 4").contains("神树等级不能超过公会等级"));
        run("cmd Amy lguild jz 1500000", "click Amy 4");
        assertEquals(3, Guilds.treelevel.get("松"));
        // 0 + 500000 + 1500000 − 3000, so the upgrade to level 3 cost 3000.
        assertEquals(1997000.0, Guilds.money.get("松"));
        out = run("cmd Amy lguild menu", "click Amy 12", "show Amy", "click Amy 4");
        assertTrue(out.contains("§c神树已满级") && out.contains("神树已经满级了"), out);
    }

    @Test
    void aWishGivesTheRewardOnceADay() {
        guild("Cid", "柏");
        String out = run("cmd Cid lguild menu", "click Cid 12", "click Cid 22");
        assertTrue(out.contains("你向神树许下了愿望") && out.contains("[Cid] §a神树听到了你的愿望"), out);
        assertTrue(out.contains("[Server] CONSOLE ran /give Cid diamond 1"), out);
        out = run("click Cid 22");
        assertTrue(out.contains("你今天已经许过愿了") && !out.contains("ran /give"), out);
    }

    @Test
    void wateringHasDailyCapsAndPricesAndTheTreeExpStopsAtTheLevelsNeed() {
        guild("Dee", "竹");
        String out = run("cmd Dee lguild menu", "click Dee 12", "click Dee 11", "click Dee 11", "click Dee 11", "click Dee 11");
        // split leaves one more piece than there are matches, so this counts 3 successes from 4
        // clicks; the fourth hits the daily cap.
        assertEquals(3, out.split("你获得了 5 点贡献").length - 1, out);
        assertTrue(out.contains("今天的浇灌次数已经用完了"), out);
        out = run("money Dee 1500", "click Dee 13", "click Dee 13");
        // The first paid watering costs 1000 and leaves 500 of the 1500, too little for a second.
        assertTrue(out.contains("你获得了 20 点贡献") && out.contains("[Dee] §6[公会] §r§c金币不足"), out);
        assertEquals(1, User.getWater_Rare("Dee", ""));
        out = run("money Dee 1000", "click Dee 13", "click Dee 13", "money Dee");
        // With 1000, the second paid watering of the day goes through, and the next click hits the
        // cap of two.
        assertTrue(out.contains("今天的浇灌次数已经用完了") && out.contains("[Vault] Dee: 0.0"), out);
        out = run("points Dee 49", "click Dee 15", "points Dee 50", "click Dee 15", "click Dee 15", "points Dee");
        assertTrue(out.contains("点券不足") && out.contains("你获得了 60 点贡献") && out.contains("ran /give Dee emerald 1"), out);
        assertTrue(out.contains("今天的浇灌次数已经用完了") && out.contains("[PlayerPoints] Dee: 0"), out);
        // 3 × 5 from free watering, 2 × 20 from paid watering and 60 from the points watering.
        assertEquals(15.0 + 40 + 60, User.getPoints("Dee"));
        assertEquals(2, User.getWater_Rare("Dee", "all"));
        assertEquals(100.0, Guilds.treeexp.get("竹"));
    }

    @Test
    void thePercentBarIsFiftySegmentsGreenThenRed() {
        // 30 of 120 is 25%, and 25% of 50 segments is 12.5, cut to 12 green, leaving 38 red.
        assertEquals("§a" + "|".repeat(12) + "§c" + "|".repeat(38), GuildTree.getPercentString(30, 120));
        assertEquals("§a§c" + "|".repeat(50), GuildTree.getPercentString(0, 100));
        // Exp above the need gives all 50 green and an empty red part.
        assertEquals("§a" + "|".repeat(50) + "§c", GuildTree.getPercentString(150, 100));
        Locale server = Locale.getDefault();
        // Under a locale that uses a decimal comma, the bar must come out the same.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("§a" + "|".repeat(12) + "§c" + "|".repeat(38), GuildTree.getPercentString(30, 120));
        } finally {
            Locale.setDefault(server);
        }
    }
}
