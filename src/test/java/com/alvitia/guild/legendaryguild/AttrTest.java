/*
 * Tests guild attributes bought from the attribute menu, reached as slot 16 of the guild menu.
 * Only the owner can upgrade, the price comes out of guild money that a jz donation fills, and the
 * whole guild is told of the new level. A timed task then applies each level to online members as
 * a "公会BUFF_" attribute and takes it away from a player who has left the guild.
 */
package com.alvitia.guild.legendaryguild;

import static com.alvitia.guild.legendaryguild.StandIn.guild;
import static com.alvitia.guild.legendaryguild.StandIn.member;
import static com.alvitia.guild.legendaryguild.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvitia.guild.legendaryguild.Gui.AttrMenu;
import com.alvitia.guild.legendaryguild.Set.Guilds;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Guild attributes, bought with guild money and applied through AttributePlus. */
class AttrTest {

    @BeforeAll
    static void start() throws Exception {
        // Edits the shipped Attr.yml before start-up, dropping a level 0 entry that sits before
        // the first level granting 生命力.
        StandIn.start("Attr.yml", "      0:\n        attr: []\n        money: 0\n      1:\n        attr: ['生命力", "      1:\n        attr: ['生命力");
    }

    private static int attack() {
        // Finds where "attack" sits in page 1's attribute order and maps that index to its display
        // slot.
        return AttrMenu.AttrsDisplaySlots.get(AttrMenu.getPage(1).indexOf("attack"));
    }

    @Test
    void theOwnerBuysTheNextLevelWithGuildMoney() {
        guild("Cy", "攻");
        member("Di", "攻", "Cy");
        assertTrue(run("cmd Cy lguild menu", "click Cy 16", "show Cy").contains("§a生命加成 §7(0/1) [§7当前: §f, §7下一级: §f生命力: +20"));
        // The new guild has no money yet, and level 1 of attack costs 1000.
        assertTrue(run("click Cy " + attack()).contains("公会资金不足，需要 1000"));
        assertTrue(run("cmd Di lguild menu", "click Di 16", "click Di " + attack()).contains("只有会长可以升级公会属性"));
        // The 1000 donation is exactly the price, so guild money returns to 0.0 after the upgrade.
        String out = run("money Cy 1000", "cmd Cy lguild jz 1000", "cmd Cy lguild menu", "click Cy 16", "click Cy " + attack());
        assertTrue(out.contains("[Di] §6[公会] §r§a公会属性 attack 升到了 1 级"), out);
        assertEquals(0.0, Guilds.money.get("攻"));
        assertEquals(1, AttrMenu.getAttrLevel("攻", "attack"));
    }

    @Test
    void theTimerAppliesTheLevelToOnlineMembersAndTakesItFromPlayersWithoutAGuild() {
        guild("Eli", "守");
        member("Fox", "守", "Eli");
        run("money Eli 1000", "cmd Eli lguild jz 1000", "cmd Eli lguild menu", "click Eli 16", "click Eli " + attack());
        member("Gil", "守", "Eli");
        // Gil joined after the purchase and has no attribute until the task next runs.
        assertTrue(run("attrs Gil").contains("Gil: {}"));
        String out = run("wait 100", "attrs Gil", "attrs Fox");
        assertTrue(out.contains("Gil: {公会BUFF_attack=[物理伤害: +5]}") && out.contains("Fox: {公会BUFF_attack=[物理伤害: +5]}"), out);
        // In the members menu (slot 14), a right click on slot 11 takes Fox out of the guild. The
        // next wait shows his attribute removed.
        run("cmd Eli lguild menu", "click Eli 14", "click Eli 11 right");
        assertTrue(run("wait 100", "attrs Fox").contains("Fox: {}"));
    }
}
