// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
	String getName();
	boolean hasPermission(String name);
	PlayerInventory getInventory();
	World getWorld();
	Location getLocation();
	/**
	 * Only the overload with a cause is declared, while Bukkit's Player also has
	 * teleport(Location).
	 */
	boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause);
	boolean getAllowFlight();
	void setAllowFlight(boolean flight);
	boolean isFlying();
	void setFlying(boolean value);
	float getFallDistance();
	void setFallDistance(float distance);
	double getHealth();
	void setHealth(double health);
	int getFoodLevel();
	void setFoodLevel(int value);
	float getSaturation();
	void setSaturation(float value);
	int getFireTicks();
	void setFireTicks(int ticks);
}
