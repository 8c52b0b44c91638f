// Stand-in for Bukkit's Messenger: the plug-in message channels that may be sent on.
package org.bukkit.plugin.messaging;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class Messenger {

    private final Set<String> outgoing = new HashSet<>();

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.add(channel);
    }

    public boolean isOutgoingChannelRegistered(String channel) {
        return outgoing.contains(channel);
    }
}
