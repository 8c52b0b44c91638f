// Stand-in for PlayerPoints' API: whole points per player UUID.
package org.black_ixx.playerpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayerPointsAPI {

    private final Map<UUID, Integer> points = new HashMap<>();

    public int look(UUID player) {
        return points.getOrDefault(player, 0);
    }

    public void take(UUID player, int amount) {
        points.put(player, look(player) - amount);
    }

    /** The console's "points" line sets a balance. */
    public void set(UUID player, int amount) {
        points.put(player, amount);
    }
}
