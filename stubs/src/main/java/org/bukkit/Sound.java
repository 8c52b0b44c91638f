// Stand-in for Bukkit's Sound: the sounds that the plug-in's code and shipped files name.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_BANJO, ENTITY_PLAYER_LEVELUP
}
