// Stand-in for a Bukkit world: the stand-in server has "world" and "world_nether".
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
