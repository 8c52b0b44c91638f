/*
 * Runs the intro, notice and guild chat jobs again after config.yml switches the chat type from
 * default to Trchat, checking that typed lines are taken and kept from other players.
 */
package com.alvitia.guild.legendaryguild;

import static com.alvitia.guild.legendaryguild.StandIn.guild;
import static com.alvitia.guild.legendaryguild.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvitia.guild.legendaryguild.Set.Guilds;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** With chat type Trchat, TrChat's chat event carries the intro, the notice and guild chat. */
class TrChatTest {

    @BeforeAll
    static void start() throws Exception {
        StandIn.start("config.yml", "type: default", "type: Trchat");
    }

    @Test
    void introAndNoticeAreTypedInTrChatAndCancelKeepsTheOldText() {
        guild("Hy", "云");
        String out = run("join Io", "cmd Hy lguild menu", "click Hy 10", "chat Hy cancel");
        assertTrue(out.contains("已取消修改") && !out.contains("<Hy>"), out);
        // On this path the panel reopens one tick later, not during the chat line itself.
        assertTrue(run("wait 1").contains("[Hy] opens §6公会面板"));
        assertEquals("这个会长很懒，没有留下介绍", Guilds.intro.get("云"));
        out = run("click Hy 11", "chat Hy 明日休战", "wait 1");
        assertTrue(out.contains("修改成功") && out.contains("[Hy] opens §6公会面板") && !out.contains("[Io]"), out);
        // Here the notice is read from Guilds.yml rather than from the map.
        assertEquals("明日休战", StandIn.yml("Guilds.yml").getString("Guilds.云.notice"));
    }

    @Test
    void guildChatInTrChatReachesTheGuildOnly() {
        guild("Jo", "雨");
        String out = run("join Ku", "cmd Jo lguild menu", "click Jo 19", "chat Jo 出发");
        assertTrue(out.contains("[Jo] §a[公会] §fJo §7: §f出发"), out);
        // Ku is online but outside the guild, so he must see nothing.
        assertFalse(out.contains("[Ku]"), out);
    }
}
