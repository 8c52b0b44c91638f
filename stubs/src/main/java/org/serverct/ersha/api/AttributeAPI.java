// Stand-in for AttributePlus' API: keeps the attribute lines that plug-ins add, per player and source.
package org.serverct.ersha.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.serverct.ersha.attribute.data.AttributeData;

public class AttributeAPI {

    private static final Map<String, AttributeData> data = new HashMap<>();

    public static AttributeData getAttrData(Player player) {
        return data.computeIfAbsent(player.getName(), name -> new AttributeData());
    }

    /**
     * The update flag is ignored and the lines are only stored, unlike AttributePlus, which
     * applies them to the player's attributes.
     */
    public static void addSourceAttribute(AttributeData data, String source, List<String> attributes, boolean update) {
        data.getApiSourceAttribute().put(source, new ArrayList<>(attributes));
    }

    public static void takeSourceAttribute(AttributeData data, String source) {
        data.getApiSourceAttribute().remove(source);
    }
}
