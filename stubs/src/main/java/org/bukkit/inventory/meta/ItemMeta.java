// Stand-in for Bukkit's ItemMeta: an item's display name, lore and custom model data.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A class here, while Bukkit's ItemMeta is an interface that also covers enchantments, flags and
 * more, none of which equals compares here.
 */
public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore;
    /**
     * Write-only here, while Bukkit's ItemMeta reads it back through hasCustomModelData and
     * getCustomModelData.
     */
    private Integer customModelData;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    /** A copy of the lore, or null when the item has none. */
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.customModelData = customModelData;
        return copy;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) map.put("display-name", displayName);
        if (lore != null) map.put("lore", new ArrayList<>(lore));
        if (customModelData != null) map.put("custom-model-data", customModelData);
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemMeta deserialize(Map<String, Object> map) {
        ItemMeta meta = new ItemMeta();
        meta.displayName = (String) map.get("display-name");
        meta.setLore((List<String>) map.get("lore"));
        meta.customModelData = (Integer) map.get("custom-model-data");
        return meta;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) other).displayName)
                && Objects.equals(lore, ((ItemMeta) other).lore) && Objects.equals(customModelData, ((ItemMeta) other).customModelData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, customModelData);
    }

    @Override
    public String toString() {
        return (displayName == null ? "" : displayName) + (lore == null ? "" : " " + lore);
    }
}
