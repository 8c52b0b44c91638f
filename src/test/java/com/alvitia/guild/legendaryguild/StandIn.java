package com.alvitia.guild.legendaryguild;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import com.alvitia.guild.legendaryguild.Gui.GuildList;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import standin.StandInServer;

/**
 * Test helper: the stand-in server in this JVM's scratch folder (target/test-run), with the
 * plug-in enabled from the class path by its plugin.yml, driven by console lines.
 */
public class StandIn {

    private static final ByteArrayOutputStream seen = new ByteArrayOutputStream();

    /**
     * Starts from an empty run folder. Each edit is a shipped file, a text in it and its
     * replacement, written into the plug-in's folder before the server starts, as an owner would.
     */
    public static void start(String... edits) throws IOException {
        File plugins = new File("plugins");
        if (plugins.exists()) {
            // Deepest paths go first, so each folder is empty when it is deleted.
            Files.walk(plugins.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        // Edits come in threes: the file, the text to find and its replacement. A count not
        // divisible by three throws.
        for (int i = 0; i < edits.length; i += 3) {
            edit(edits[i], new String(StandIn.class.getResourceAsStream("/" + edits[i]).readAllBytes(), StandardCharsets.UTF_8), edits[i + 1], edits[i + 2]);
        }
        // Set before the server starts, so startup output also lands in the buffer.
        Bukkit.out = new PrintStream(seen, true, StandardCharsets.UTF_8);
        StandInServer.start();
        StandInServer.enable(StandIn.class.getClassLoader());
    }

    /** Replaces a text in a file of the plug-in's folder, or in the given text when it is not there yet. */
    public static void edit(String file, String text, String from, String to) throws IOException {
        File target = new File("plugins/LegendaryGuild", file);
        target.getParentFile().mkdirs();
        // An existing file wins over the given text, so a second edit of one file builds on the
        // first.
        if (target.exists()) text = Files.readString(target.toPath());
        // Every occurrence is replaced, not just the first.
        Files.writeString(target.toPath(), text.replace(from, to));
    }

    /** Runs console lines and returns what they printed; a line the server refuses or an exception fails the test. */
    public static String run(String... lines) {
        // Cleared first, so the text holds only the output of these lines.
        seen.reset();
        for (String line : lines) {
            StandInServer.line(line);
        }
        String text = seen.toString(StandardCharsets.UTF_8);
        assertFalse(text.contains("Exception") || text.contains("[Server] Lines:"), text);
        return text;
    }

    public static YamlConfiguration yml(String file) {
        // Read from disk on each call, so it shows only what the plug-in has saved.
        return YamlConfiguration.loadConfiguration(new File("plugins/LegendaryGuild", file));
    }

    /** A player joins with money and creates a guild. */
    public static void guild(String owner, String guild) {
        run("join " + owner, "money " + owner + " 10000", "cmd " + owner + " lguild create " + guild);
    }

    /** A player joins and becomes a member of the guild, through an application the owner accepts. */
    public static void member(String player, String guild, String owner) {
        run("join " + player, "cmd " + player + " lguild list");
        int slot = GuildList.GuildDisplaySlots.get(GuildList.getGuildList(0, 1).indexOf(guild));
        // The owner accepts the head in slot 10, the first application, so the player must be the
        // only one pending.
        run("click " + player + " " + slot, "close " + player, "cmd " + owner + " lguild menu", "click " + owner + " 15", "click " + owner + " 10");
    }
}
