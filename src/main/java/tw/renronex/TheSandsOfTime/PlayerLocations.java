/*
 * Keeps a rolling record of one player's snapshots and rewinds the player through them. A
 * repeating caller invokes enqueueLocation, which appends a LocationData snapshot, trims the deque
 * to the newest 50 and takes one sand every 50 calls. timeBack pops the newest snapshot, teleports
 * the player there and restores health, food, saturation and fire ticks. isRecording doubles as
 * the rewind flag: timeBack clears it and saves the flight flags, and enqueueLocation then counts
 * five calls before restoring those flags and recording again.
 */
package tw.renronex.TheSandsOfTime;

import java.util.ArrayDeque;
import java.util.Deque;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class PlayerLocations {
	private Player player;
	private Deque<LocationData> locs;
	private LocationData lastLocationData;
	private boolean isRecording;
	private int costTime;
	private int flyingTime;
	private boolean preFlyState, preAllowFlightState;
	/**
	 * Both the snapshot cap and the sand interval; at one call per 4 ticks, as the plugin
	 * schedules it, 50 calls span 200 ticks, or ten seconds.
	 */
	private final int Sec10 = 50;
	
	public PlayerLocations(Player p) {
		player = p;
		locs = new ArrayDeque<LocationData>(55);
		isRecording = true;
		// Starting at the cap makes the first enqueueLocation call take a sand at once: 50 becomes
		// 51, which passes the check.
		costTime = Sec10;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public boolean isRecording() {
		return isRecording;
	}
	
	public void startRecording() {
		stopRecording();
		locs.clear();
		isRecording = true;
		costTime = Sec10;
	}
	
	public void stopFlight() {
		if(isRecording)return;
		player.setAllowFlight(preAllowFlightState);
		player.setFlying(preFlyState);
		isRecording = false;
	}
	
	public void stopRecording() {
		stopFlight();
		flyingTime = 5;
	}
	
	/**
	 * Removes one sand from the first slot holding any, and returns false without any change when
	 * there is none.
	 */
	private boolean costSand() {
		PlayerInventory inventory = player.getInventory();
		if(inventory.contains(Material.SAND) == false)return false;
		
		int index = inventory.first(Material.SAND);
		ItemStack itemStack = inventory.getItem(index);
		int amount = itemStack.getAmount();
		if(amount == 1) {
			inventory.clear(index);
		} else {
			itemStack.setAmount(amount - 1); 
		}
		
		return true;
	}
	
	public boolean enqueueLocation() {
		if(isRecording == false) {     // timeBacking
			flyingTime++;
			if(flyingTime >= 5){
				if(player.getAllowFlight() != preAllowFlightState || 
						player.isFlying() != preFlyState) {
					player.setAllowFlight(preAllowFlightState);
					player.setFlying(preFlyState);
					player.setFallDistance(lastLocationData.getFallDistance());
				}
				isRecording = true;
			}
			return true;
		}
		
		costTime++;
		if(costTime >= Sec10){
			if(costSand() == false)return false;
			costTime = 0;
		}
		
		locs.offerLast(new LocationData(player));
		
		while(locs.size() > Sec10) {
			locs.pollFirst();
		}
		
		return true;
	}
	
	public boolean timeBack() {
		if(locs.isEmpty())return false;
		
		lastLocationData = locs.pollLast();
		Location loc = lastLocationData.getLocation();
		World world = player.getWorld();
		
		// Flight flags are saved only on the first step of a rewind, so repeated steps keep the
		// state from before flight was forced on.
		if(isRecording) {
			isRecording = false;
			preFlyState = player.isFlying();
			preAllowFlightState = player.getAllowFlight();
		}
		
		flyingTime = 0;
		if(player.isFlying() == false) {
			player.setAllowFlight(true);
			player.setFlying(true);
		}
		
		player.teleport(loc, PlayerTeleportEvent.TeleportCause.PLUGIN);
		world.playEffect(loc, Effect.ENDER_SIGNAL, 2);
		
		player.setHealth(lastLocationData.getHealth());
		player.setFoodLevel(lastLocationData.getFoodLevel());
		player.setSaturation(lastLocationData.getSaturation());
		player.setFireTicks(lastLocationData.getFireTicks());
		
		player.setFallDistance(0);
		
		return true;
	}
}
