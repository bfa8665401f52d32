// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;

public interface PlayerInventory {
	boolean contains(Material material);
	int first(Material material);
	ItemStack getItem(int index);
	void clear(int index);
}
