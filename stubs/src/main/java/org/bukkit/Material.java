// Stand-in for Bukkit's Material: the item types that the plug-in's code and shipped files name.
package org.bukkit;

public enum Material {
    STONE, BARRIER, PAPER, HOPPER, BOOK, OAK_SAPLING, BUCKET, WATER_BUCKET, LAVA_BUCKET, DIAMOND,
    EMERALD, GOLD_INGOT, NAME_TAG, CHEST, ENDER_PEARL, PLAYER_HEAD, NETHER_STAR, IRON_SWORD,
    EXPERIENCE_BOTTLE, WRITABLE_BOOK
}
