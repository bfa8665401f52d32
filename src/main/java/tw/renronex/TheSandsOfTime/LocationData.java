/*
 * Captures a player's location, health, food level, saturation, fire ticks and fall distance once,
 * when constructed, and hands them back through getters. The object has no setters, so it keeps
 * those readings.
 */
package tw.renronex.TheSandsOfTime;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class LocationData {
	/**
	 * Only the constructor writes these fields.
	 */
	private Location location;
	private double health;
	private int foodLevel, fireTicks;
	private float saturation, fallDistance;
	
	public LocationData(Player p) {
		location = p.getLocation();
		health = p.getHealth();
		foodLevel = p.getFoodLevel();
		saturation = p.getSaturation();
		fireTicks = p.getFireTicks();
		fallDistance = p.getFallDistance();
	}
	
	public Location getLocation() {
		return location;
	}
	
	public double getHealth() {
		return health;
	}
	
	public int getFoodLevel() {
		return foodLevel;
	}
	
	public float getSaturation() {
		return saturation;
	}
	
	public int getFireTicks() {
		return fireTicks;
	}
	
	public float getFallDistance() {
		return fallDistance;
	}
}
