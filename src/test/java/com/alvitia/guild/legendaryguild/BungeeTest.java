/*
 * Tests BungeeCord mode, where each guild home records the server it was set on. A home on another
 * server sends the player there with a Connect message, and the teleport happens when he joins
 * that server. Messages added through User.addMsg are shown once to an online player and kept in
 * his data file while he is away.
 */
package com.alvitia.guild.legendaryguild;

import static com.alvitia.guild.legendaryguild.StandIn.guild;
import static com.alvitia.guild.legendaryguild.StandIn.run;
import static com.alvitia.guild.legendaryguild.StandIn.yml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvitia.guild.legendaryguild.Set.User;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** BungeeCord mode: the home on another server of the network, and messages stored meanwhile. */
class BungeeTest {

    @BeforeAll
    static void start() throws Exception {
        // Switches BungeeCord on in config.yml before start-up.
        StandIn.start("config.yml", "BungeeCord: false", "BungeeCord: true");
    }

    /** This server takes another name in the network, as if the player were on that server. */
    private static void serverName(String from, String to) throws Exception {
        // Rewrites ServerName and reloads, so the running server now reports the other name.
        StandIn.edit("config.yml", "", "ServerName: '" + from + "'", "ServerName: '" + to + "'");
        run("console lguild reload");
    }

    @Test
    void aHomeOnAnotherServerSendsThePlayerThereAndTeleportsHimOnJoining() throws Exception {
        guild("Ivy", "雪");
        StandIn.member("Jay", "雪", "Ivy");
        // A right click on slot 21 sets the home at Ivy's position (4 64 4), and the home records
        // the current server name.
        run("move Ivy 4 64 4", "cmd Ivy lguild menu", "click Ivy 21 right");
        assertEquals("server1", yml("Guilds.yml").getString("Guilds.雪.home.server"));
        serverName("server1", "server2");
        // On server2 the guild's home belongs to server1, so it cannot be set here.
        assertTrue(run("cmd Ivy lguild menu", "click Ivy 21 right").contains("这个服务器不能设置公会驻地"));
        String out = run("cmd Jay lguild menu", "click Jay 21", "wait 61");
        // After the delay the player is sent to server1 instead of being teleported locally.
        assertTrue(out.contains("[Jay] plugin message BungeeCord: Connect server1") && !out.contains("teleported"), out);
        run("quit Jay");
        serverName("server2", "server1");
        assertTrue(run("join Jay", "wait 10").contains("[Jay] teleported to world 4 64 4"));
        // Once the join teleport is done, the player's received flag is false again.
        assertFalse(yml("Data/Jay.yml").getBoolean("Data.recived"));
    }

    @Test
    void messagesStoredWhileOnlineAreShownOnceAndKeptWhileAway() {
        run("join Kim");
        User.addMsg("Kim", "来自其他服务器的消息");
        // Stored messages reach an online player within 20 ticks.
        assertTrue(run("wait 20").contains("[Kim] 来自其他服务器的消息"));
        // The same message is not shown a second time.
        assertFalse(run("wait 40").contains("来自其他服务器的消息"));
        run("quit Kim");
        User.addMsg("Kim", "离线消息");
        run("wait 40");
        // While Kim is away the message stays in Data/Kim.yml.
        assertEquals(List.of("离线消息"), yml("Data/Kim.yml").getStringList("Data.msg"));
        assertTrue(run("join Kim").contains("[Kim] 离线消息"));
    }
}
