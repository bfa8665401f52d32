// Bukkit server stand-in: it loads the plug-in, with one world and one player, Steve.
package org.bukkit.plugin.java;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager, BukkitScheduler, World, Player, PlayerInventory {
	public final JavaPlugin plugin;
	public final List<String> messages = new ArrayList<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Integer, Runnable> tasks = new TreeMap<>();
	private int lastTaskId;
	private long ticks;
	private Location location = new Location(0, 64, 0);
	private double health = 20;
	private int foodLevel = 20, fireTicks;
	private float saturation = 5, fallDistance;
	private boolean allowFlight, flying, op = true;
	private final ItemStack[] slots = new ItemStack[36];

	public StandInServer() throws Exception {
		Properties yml = new Properties();
		// Reads plugin.yml with java.util.Properties, so only simple lines such as main: work,
		// whereas Bukkit parses the file as YAML.
		yml.load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
		plugin.server = this;
		plugin.onEnable();
	}

	public PluginManager getPluginManager() { return this; }
	public BukkitScheduler getScheduler() { return this; }
	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

	/**
	 * Calls only public methods whose first parameter is exactly the event's class, whereas Bukkit
	 * also finds non-public handlers and orders them by priority.
	 */
	public void callEvent(Event event) throws Exception {
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass())
					method.invoke(listener, event);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		long start = ticks + delay;
		tasks.put(++lastTaskId, () -> { if (ticks >= start && (ticks - start) % period == 0) task.run(); });
		return lastTaskId;
	}
	public void cancelTask(int taskId) { tasks.remove(taskId); }

	public void tick(int n) { for (int i = 0; i < n; i++, ticks++) tasks.values().forEach(Runnable::run); }

	public void playEffect(Location location, Effect effect, int data) { System.out.println(effect + " at " + location); }

	public String getName() { return "Steve"; }
	/**
	 * Answers every permission name with the op flag.
	 */
	public boolean hasPermission(String name) { return op; }
	public void setOp(boolean value) { op = value; }
	public void sendMessage(String message) { System.out.println(message); messages.add(message); }
	public PlayerInventory getInventory() { return this; }
	public World getWorld() { return this; }
	public Location getLocation() { return location; }
	/**
	 * Ignores the cause, fires no teleport event and always succeeds, unlike Bukkit.
	 */
	public boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause) { this.location = location; return true; }
	public boolean getAllowFlight() { return allowFlight; }
	public void setAllowFlight(boolean flight) { allowFlight = flight; }
	public boolean isFlying() { return flying; }
	public void setFlying(boolean value) { flying = value; }
	public float getFallDistance() { return fallDistance; }
	public void setFallDistance(float distance) { fallDistance = distance; }
	public double getHealth() { return health; }
	public void setHealth(double health) { this.health = health; }
	public int getFoodLevel() { return foodLevel; }
	public void setFoodLevel(int value) { foodLevel = value; }
	public float getSaturation() { return saturation; }
	public void setSaturation(float value) { saturation = value; }
	public int getFireTicks() { return fireTicks; }
	public void setFireTicks(int ticks) { fireTicks = ticks; }

	public void give(Material type, int amount) { slots[Arrays.asList(slots).indexOf(null)] = new ItemStack(type, amount); }
	public boolean contains(Material material) { return first(material) >= 0; }
	public int first(Material material) {
		for (int i = 0; i < slots.length; i++)
			if (slots[i] != null && slots[i].getType() == material) return i;
		return -1;
	}
	public ItemStack getItem(int index) { return slots[index]; }
	public void clear(int index) { slots[index] = null; }

	public PlayerInteractEvent click(Action action) throws Exception {
		PlayerInteractEvent event = new PlayerInteractEvent(this, action, slots[0], action.name().endsWith("_BLOCK") ? new Block() {} : null);
		callEvent(event);
		return event;
	}
	public void move(double x, double y, double z) throws Exception {
		callEvent(new PlayerMoveEvent(this));
		// The move event fires before the location changes and carries no from or to.
		location = new Location(x, y, z);
	}
	public void quit() throws Exception { callEvent(new PlayerQuitEvent(this)); }

	public static void main(String[] args) throws Exception {
		StandInServer steve = new StandInServer();
		steve.give(Material.WATCH, 1);
		steve.give(Material.SAND, 1);
		steve.click(Action.LEFT_CLICK_AIR);
		for (int x = 1; x <= 3; x++) {
			steve.move(x, 64, 0);
			steve.tick(4);
			steve.setHealth(steve.getHealth() - 2);
		}
		steve.click(Action.RIGHT_CLICK_AIR);
		steve.click(Action.RIGHT_CLICK_AIR);
		System.out.println("Steve at " + steve.location + ", health " + steve.health + ", flying " + steve.flying);
	}
}
