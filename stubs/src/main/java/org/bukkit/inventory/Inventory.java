// Stand-in for Bukkit's Inventory: numbered slots of item stacks. As on the real server, a stack
// put in is copied, and getItem hands the stored stack itself.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

    private final String title;
    private final ItemStack[] slots;

    public Inventory(int size, String title) {
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item == null ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    /** Fills stacks of the same item up to 64, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int slot = 0; slot < slots.length && amount > 0; slot++) {
                if (slots[slot] != null && slots[slot].isSimilar(items[i])) {
                    // Every stack here holds up to 64; Bukkit uses the material's own limit, 16
                    // for ender pearls and 1 for water buckets.
                    int moved = Math.max(0, Math.min(amount, 64 - slots[slot].getAmount()));
                    slots[slot].setAmount(slots[slot].getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int slot = 0; slot < slots.length && amount > 0; slot++) {
                if (slots[slot] == null) {
                    slots[slot] = items[i].clone();
                    slots[slot].setAmount(Math.min(amount, 64));
                    amount -= slots[slot].getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }
}
