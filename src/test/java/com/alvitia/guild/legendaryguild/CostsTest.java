/*
 * With point and item costs switched on, checks that guild creation and rare watering refuse while
 * any cost fails. Each cost that fails is reported and nothing is taken. When every cost passes,
 * money, PlayerPoints and the named item are all taken together.
 */
package com.alvitia.guild.legendaryguild;

import static com.alvitia.guild.legendaryguild.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvitia.guild.legendaryguild.Utils.ItemUtils;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** With every cost switched on, creating a guild and rare watering take costs only when all pass. */
class CostsTest {

    @BeforeAll
    static void start() throws Exception {
        // Enables the PlayerPoints and item costs both for creating a guild and for the more
        // deeply nested watering entry, whose item is &b神水.
        StandIn.start("config.yml", "playerpoints:\n      enable: false", "playerpoints:\n      enable: true",
                "config.yml", "item:\n      enable: false", "item:\n      enable: true",
                "config.yml", "playerpoints:\n            enable: false", "playerpoints:\n            enable: true",
                "config.yml", "item:\n            enable: false\n            name: '&b神水'", "item:\n            enable: true\n            name: '&b神水'");
    }

    @Test
    void creatingAGuildTakesItsCostsOnlyWhenEveryCostPasses() {
        String out = run("join Ann", "money Ann 20000", "cmd Ann lguild create 金");
        // Money covers its part, but the points and item checks both fail and are both reported,
        // and money is not named as missing.
        assertTrue(out.contains("点券不足，无法创建公会") && out.contains("缺少创建公会所需的物品") && !out.contains("金币不足"), out);
        out = run("points Ann 100", "cmd Ann lguild create 金", "money Ann", "points Ann");
        // Points now pass but the item is still missing, so money and points are both left as they
        // were.
        assertTrue(out.contains("缺少创建公会所需的物品") && out.contains("[Vault] Ann: 20000.0") && out.contains("[PlayerPoints] Ann: 100"), out);
        out = run("give Ann PAPER 2 &6公会令牌", "cmd Ann lguild create 金", "money Ann", "points Ann");
        // Creation takes 10000 money, 100 points and one of the two tokens.
        assertTrue(out.contains("你创建了公会") && out.contains("[Vault] Ann: 10000.0") && out.contains("[PlayerPoints] Ann: 0"), out);
        assertEquals(1, ItemUtils.hasPlayerItem(Bukkit.getPlayer("Ann"), "§6公会令牌", 1));
        // Ann already owns a guild, so a second creation is refused.
        assertTrue(run("cmd Ann lguild create 银").contains("你已经有公会了"));
    }

    @Test
    void rareWateringTakesItsPricesOnlyWhenEveryPricePasses() {
        run("join Bea", "money Bea 10000", "points Bea 100", "give Bea PAPER 1 &6公会令牌", "cmd Bea lguild create 木");
        // Slot 12 of the guild menu opens the tree, and slot 13 there is the rare watering. Bea
        // has no points left after creating the guild.
        String out = run("money Bea 5000", "give Bea PAPER 1 &b神水", "cmd Bea lguild menu", "click Bea 12", "click Bea 13", "money Bea");
        assertTrue(out.contains("点券不足") && out.contains("[Vault] Bea: 5000.0"), out);
        assertFalse(out.contains("你获得了"), out);
        assertEquals(1, ItemUtils.hasPlayerItem(Bukkit.getPlayer("Bea"), "§b神水", 1));
        out = run("points Bea 10", "click Bea 13", "money Bea", "points Bea");
        // With points added, all three prices are taken at once: 1000 money, 10 points and the one
        // 神水. Bea gains 20 contribution points.
        assertTrue(out.contains("你获得了 20 点贡献") && out.contains("[Vault] Bea: 4000.0") && out.contains("[PlayerPoints] Bea: 0"), out);
        assertEquals(0, ItemUtils.hasPlayerItem(Bukkit.getPlayer("Bea"), "§b神水", 1));
    }
}
