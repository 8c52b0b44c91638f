/*
 * Tests each /lguild sub-command through the commands and clicks that run accepts: help, create,
 * menu, list, jz, reload and saveitem. Also covered are the block move that cancels a pending home
 * teleport, and ItemUtils' counting and taking of items by display name. Money is read back
 * through "money", and files through yml.
 */
package com.alvitia.guild.legendaryguild;

import static com.alvitia.guild.legendaryguild.StandIn.guild;
import static com.alvitia.guild.legendaryguild.StandIn.run;
import static com.alvitia.guild.legendaryguild.StandIn.yml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvitia.guild.legendaryguild.Gui.GuildShop;
import com.alvitia.guild.legendaryguild.Set.Guilds;
import com.alvitia.guild.legendaryguild.Set.User;
import com.alvitia.guild.legendaryguild.Utils.GuildUtils;
import com.alvitia.guild.legendaryguild.Utils.ItemUtils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /lguild and the move that cancels a home teleport. */
class CmdTest {

    @BeforeAll
    static void start() throws Exception {
        // Adds a shop "gem" with useSaveItem, a price of 0 points and a give reward, so saveitem
        // can be checked through the shop.
        StandIn.start("Shop.yml", "shops:\n", "shops:\n  gem:\n    useSaveItem: true\n    price:\n      type: points\n      amount: 0\n    rewards:\n      give: true\n");
    }

    @Test
    void helpShowsTheOpLinesToOpsOnly() {
        // Hank is not an op here, so the help he sees has no op lines.
        String help = run("join Hank", "cmd Hank lguild");
        assertTrue(help.contains("[Hank] §e/lguild create <名字>"), help);
        assertFalse(help.contains("/lguild reload"), help);
        assertTrue(run("op Hank", "cmd Hank lguild help").contains("[Hank] §e/lguild reload"));
    }

    @Test
    void createMakesTheGuildAndTakesThePrice() {
        // With 25000 held, creation leaves 15000, so the shipped price is 10000. The creator also
        // becomes owner and gets the position "会长".
        String out = run("join Cora", "money Cora 25000", "cmd Cora lguild create 青龙", "money Cora");
        assertTrue(out.contains("[Cora] §6[公会] §r§a你创建了公会 §7青龙"), out);
        assertTrue(out.contains("[Vault] Cora: 15000.0"), out);
        assertEquals("Cora", Guilds.owner.get("青龙"));
        assertEquals("青龙", GuildUtils.getPlayerGuild("Cora"));
        assertEquals("会长", yml("Data/Cora.yml").getString("Data.position"));
        // Without a name, create shows the help text.
        assertTrue(run("cmd Cora lguild create").contains("/lguild create <名字>"));
    }

    @Test
    void createRefusesATakenOrColouredNameBeforeAnyCost() {
        guild("Vera", "白虎");
        // The taken name and the coloured name are both refused before any cost, so Walt still has
        // 20000 and no guild.
        String out = run("join Walt", "money Walt 20000", "cmd Walt lguild create 白虎", "cmd Walt lguild create &c朱雀", "money Walt");
        assertTrue(out.contains("这个公会名已经被使用了"), out);
        assertTrue(out.contains("公会名不能带颜色代码"), out);
        assertTrue(out.contains("[Vault] Walt: 20000.0"), out);
        assertEquals("Vera", Guilds.owner.get("白虎"));
        assertEquals("无", GuildUtils.getPlayerGuild("Walt"));
    }

    @Test
    void menuOpensForAMemberOnly() {
        assertTrue(run("join Nell", "cmd Nell lguild menu").contains("[Nell] §6[公会] §r§c你还没有加入公会"));
        guild("Mona", "玄武");
        // "opens" lines report the title of the menu shown.
        assertTrue(run("cmd Mona lguild menu").contains("[Mona] opens §6公会面板"));
    }

    @Test
    void listOpensTheFirstPage() {
        assertTrue(run("join Lars", "cmd Lars lguild list").contains("[Lars] opens §b公会列表 §0第1页"));
    }

    @Test
    void jzDonatesMoneyForPointsAndExp() {
        guild("Jack", "麒麟");
        // 5000 - 1000 leaves 4000. The guild gets the 1000 as money, plus 10 exp, and Jack gets 10
        // points.
        String out = run("money Jack 5000", "cmd Jack lguild jz 1000", "money Jack");
        assertTrue(out.contains("[Vault] Jack: 4000.0"), out);
        assertTrue(out.contains("[Jack] §6[公会] §r§a你向公会捐赠了 1000.0 金币"), out);
        assertTrue(out.contains("[Jack] §6[公会] §r§aJack 向公会捐赠了 1000.0 金币"), out);
        assertEquals(1000.0, Guilds.money.get("麒麟"));
        assertEquals(10.0, Guilds.exp.get("麒麟"));
        assertEquals(10.0, User.getPoints("Jack"));
    }

    @Test
    void jzRefusalsLeaveMoneyAndGuildUnchanged() {
        assertTrue(run("join Ivan", "money Ivan 500", "cmd Ivan lguild jz 100").contains("你还没有加入公会"));
        guild("Gina", "凤凰");
        // "abc" and "-5" both give the "greater than 0" message. 501 is more than the 500 held, so
        // it gives the not-enough-money message instead.
        String out = run("money Gina 500", "cmd Gina lguild jz abc", "cmd Gina lguild jz -5", "cmd Gina lguild jz 501", "money Gina");
        assertEquals(2, out.split("请输入大于0的数字").length - 1, out);
        assertTrue(out.contains("你的金币不足"), out);
        assertTrue(out.contains("[Vault] Gina: 500.0"), out);
        assertEquals(0.0, Guilds.money.get("凤凰"));
        assertEquals(0.0, Guilds.exp.get("凤凰"));
    }

    @Test
    void reloadIsForOpsAndTheConsole() throws Exception {
        // Changes a message text on disk. A reload by Rita, who is not an op, is refused, so the
        // old text stays until the console reloads.
        StandIn.edit("message.yml", "", "你还没有加入公会", "请先加入公会");
        String out = run("join Rita", "cmd Rita lguild reload", "cmd Rita lguild menu");
        assertTrue(out.contains("你没有权限") && out.contains("你还没有加入公会"), out);
        assertTrue(run("console lguild reload", "cmd Rita lguild menu").contains("[Rita] §6[公会] §r§c请先加入公会"));
        // Puts the shipped text back and reloads, so later tests see the original message.
        StandIn.edit("message.yml", "", "请先加入公会", "你还没有加入公会");
        run("console lguild reload");
    }

    @Test
    void saveitemStoresTheHeldItemForTheShop() {
        guild("Olga", "貔貅");
        ItemStack gem = new ItemStack(Material.DIAMOND, 1, (short) 0);
        ItemMeta meta = gem.getItemMeta();
        meta.setDisplayName("§b宝钻");
        meta.setLore(List.of("§7公会宝物"));
        gem.setItemMeta(meta);
        Player olga = Bukkit.getPlayer("Olga");
        olga.getInventory().setItem(0, gem);
        // Olga is not yet an op, so nothing is saved.
        assertTrue(run("cmd Olga lguild saveitem gem").contains("你没有权限"));
        run("op Olga", "cmd Olga lguild saveitem gem");
        assertEquals("§b宝钻", yml("Item.yml").getItemStack("gem").getItemMeta().getDisplayName());
        assertEquals("§b宝钻", ItemUtils.saveItems.get("gem").getItemMeta().getDisplayName());
        // The slot is emptied so that the shop reward lands in slot 0.
        olga.getInventory().setItem(0, null);
        int slot = GuildShop.ItemsDisplaySlots.get(GuildShop.getPage(1).indexOf("gem"));
        // Slot 13 of the guild menu opens the shop. Clicking the gem buys it at the patched price
        // of 0.
        run("cmd Olga lguild menu", "click Olga 13", "click Olga " + slot);
        assertEquals("§b宝钻", olga.getInventory().getItem(0).getItemMeta().getDisplayName());
        olga.getInventory().setItem(0, new ItemStack(Material.EMERALD, 1, (short) 0));
        // Saving under the same id replaces the gem. The shop's display shows the emerald from
        // then on.
        String out = run("cmd Olga lguild saveitem gem", "cmd Olga lguild menu", "click Olga 13", "show Olga");
        assertTrue(out.contains(slot + ": EMERALD x1  [ , §e价格: §f0.0 贡献点]"), out);
    }

    @Test
    void movingToAnotherBlockCancelsTheHomeTeleport() {
        guild("Mark", "饕餮");
        // A right click on slot 21 sets the home at 10 64 10. The player then moves away so that a
        // teleport can be checked.
        run("move Mark 10 64 10", "cmd Mark lguild menu", "click Mark 21 right", "move Mark 0 64 0");
        // 0 to 0.5 stays inside block 0, so the teleport still goes ahead after the delay.
        String out = run("cmd Mark lguild menu", "click Mark 21", "move Mark 0.5 64 0.5", "wait 70");
        assertTrue(out.contains("[Mark] teleported to world 10 64 10"), out);
        // x 3 is another block, so the pending teleport is cancelled and never happens.
        out = run("cmd Mark lguild menu", "click Mark 21", "move Mark 3 64 0", "wait 70");
        assertTrue(out.contains("[Mark] §6[公会] §r§c你移动了，传送取消"), out);
        assertFalse(out.contains("teleported to world 10"), out);
    }

    @Test
    void hasPlayerItemAndTakePlayerItemCountNamedStacksOnly() {
        // give translates '&' codes. This makes 8 items named §6公会令牌 in slots 0 and 1, 10 named
        // §6别的, and 4 with no name in slot 3.
        run("join Tess", "give Tess GOLD_INGOT 5 &6公会令牌", "give Tess DIAMOND 3 &6公会令牌", "give Tess GOLD_INGOT 10 &6别的", "give Tess GOLD_INGOT 4");
        Player tess = Bukkit.getPlayer("Tess");
        assertEquals(8, ItemUtils.hasPlayerItem(tess, "§6公会令牌", 1));
        // Integer division: 8 / 3 gives 2 sets.
        assertEquals(2, ItemUtils.hasPlayerItem(tess, "§6公会令牌", 3));
        // Takes all 5 from slot 0, which is then emptied to null, and 1 of the 3 diamonds, leaving
        // 2.
        ItemUtils.TakePlayerItem(tess, "§6公会令牌", 6);
        assertEquals(2, ItemUtils.hasPlayerItem(tess, "§6公会令牌", 1));
        assertNull(tess.getInventory().getItem(0));
        assertEquals(10, ItemUtils.hasPlayerItem(tess, "§6别的", 1));
        assertEquals(4, tess.getInventory().getItem(3).getAmount());
    }
}
