// Stand-in for Bukkit's OfflinePlayer: a name, and the UUID an offline-mode server derives from it.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public interface OfflinePlayer {

    String getName();

    default UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
    }
}
