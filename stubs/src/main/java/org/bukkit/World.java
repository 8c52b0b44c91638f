// Stand-in for a Bukkit world: the stand-in server has "world" and "world_nether".
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The item lies on the ground at the location; that is printed. */
    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.out.println("[Server] " + item + " dropped at " + location);
    }
}
