// Stand-in for Bukkit's PlayerInventory: 36 slots, slot 0 being the main hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36, "Inventory");
    }

    /**
     * Always slot 0; Bukkit uses the selected hotbar slot.
     */
    public ItemStack getItemInMainHand() {
        return getItem(0);
    }
}
