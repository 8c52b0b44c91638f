/*
 * Checks the guild shop: purchases paid in contribution points, Vault money and PlayerPoints, each
 * running a give command from the console, and refusals when money is short or the daily limit is
 * reached.
 */
package com.alvitia.guild.legendaryguild;

import static com.alvitia.guild.legendaryguild.StandIn.guild;
import static com.alvitia.guild.legendaryguild.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvitia.guild.legendaryguild.Gui.GuildShop;
import com.alvitia.guild.legendaryguild.Set.User;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The guild shop. */
class ShopTest {

    @BeforeAll
    static void start() throws Exception {
        StandIn.start("Shop.yml", "    id: DIAMOND\n", "    id: DIAMOND\n    customModelData: 7\n");
    }

    /**
     * Maps a shop item id to its display slot through the order of page 1.
     */
    private static int slot(String id) {
        return GuildShop.ItemsDisplaySlots.get(GuildShop.getPage(1).indexOf(id));
    }

    @Test
    void aPurchaseIsPaidWithPointsVaultMoneyOrPlayerPoints() {
        guild("Ava", "商");
        String out = run("money Ava 11000", "cmd Ava lguild jz 10000", "points Ava 20", "cmd Ava lguild menu", "click Ava 13",
                "click Ava " + slot("diamond"), "click Ava " + slot("emerald"), "click Ava " + slot("gold"), "money Ava", "points Ava");
        assertTrue(out.contains("购买成功，花费 100.0 贡献点") && out.contains("ran /give Ava diamond 1"), out);
        assertTrue(out.contains("购买成功，花费 1000.0 金币") && out.contains("ran /give Ava emerald 5"), out);
        assertTrue(out.contains("购买成功，花费 20.0 点券") && out.contains("ran /give Ava gold_ingot 10"), out);
        assertTrue(out.contains("[Vault] Ava: 0.0") && out.contains("[PlayerPoints] Ava: 0"), out);
        assertEquals(0.0, User.getPoints("Ava"));
        assertEquals(7, Bukkit.getPlayer("Ava").getOpenInventory().getItem(slot("diamond")).getItemMeta().serialize().get("custom-model-data"));
    }

    @Test
    void theShopRefusesWhenShortOrAtTheLimit() {
        guild("Bo", "铺");
        int emerald = slot("emerald");
        String out = run("cmd Bo lguild menu", "click Bo 13", "click Bo " + emerald);
        assertTrue(out.contains("[Bo] §6[公会] §r§c金币不足，需要 1000.0") && !out.contains("ran /give"), out);
        // With 2000, the first emerald leaves 1000. The second is refused by the limit, not by
        // money, and the item shows 0 left today.
        out = run("money Bo 2000", "click Bo " + emerald, "click Bo " + emerald, "money Bo", "show Bo");
        assertTrue(out.contains("已达到购买上限") && out.contains("[Vault] Bo: 1000.0") && out.contains("§7今日剩余: §f0"), out);
    }
}
