// Stand-in for Bukkit's InventoryView: what a player sees of an open inventory, here its title.
package org.bukkit.inventory;

public class InventoryView {

    private final String title;

    public InventoryView(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
