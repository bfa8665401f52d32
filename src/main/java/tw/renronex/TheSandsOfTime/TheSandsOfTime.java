/*
 * Lets a permitted player holding a clock record and rewind their recent positions. A map keyed by
 * player name holds one PlayerLocations per recording player, and a repeating task calls
 * enqueueLocation on each, dropping any recorder that runs out of sand. Left click toggles
 * recording and right click steps back one snapshot. Move events restore flight early, and quit
 * events drop the recorder.
 */
package tw.renronex.TheSandsOfTime;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

public class TheSandsOfTime extends JavaPlugin implements Listener{
    private int taskId = 0;
    
	/**
	 * Keyed by player name; an entry means the player is recording or rewinding, and the task and
	 * every listener check it.
	 */
	HashMap<String, PlayerLocations> players = new HashMap<String, PlayerLocations>();
	
	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		
		// Runs on the main thread every 4 ticks with no initial delay; the id is kept so onDisable
		// can cancel it.
		taskId = getServer().getScheduler().scheduleSyncRepeatingTask(this, 
				new Runnable() {
					public void run() {
						Iterator<Map.Entry<String, PlayerLocations>> iter = 
								players.entrySet().iterator();
						while(iter.hasNext()) {
							Map.Entry<String, PlayerLocations> entry = iter.next();
							PlayerLocations pl = entry.getValue();
					        if(pl.enqueueLocation() == false) {
	     					   pl.stopRecording();
	    					   pl.getPlayer().sendMessage(
	    							   "§6[The Sands of Time] §fYou stop record.");
	     					   // Removing through the iterator lets the task drop entries while
	     					   // walking the map without a ConcurrentModificationException.
	     					   iter.remove();
					        }
						}
					}
				}, 0L, 4L);
	}
	
	@Override
	public void onDisable() {
		if (this.taskId != 0) {
			this.getServer().getScheduler().cancelTask(taskId);
			this.taskId = 0;
		}
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){ 
		return false;
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		if(player.hasPermission("thesandsoftime") == false)return;
		
		ItemStack item = event.getItem();
		if(item == null || item.getType().equals(Material.WATCH) == false)return;
		
		// Denying block use keeps the clicked block from being used by the clock click.
		if(event.getClickedBlock() != null)
			event.setUseInteractedBlock(Event.Result.DENY);
		
		Action action = event.getAction();
		
		if(action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK) {
			String name = player.getName();
			PlayerLocations pl;
			// Left click toggles: an existing entry is removed and stopped, otherwise a new
			// recorder starts only if the inventory holds sand.
			if(( pl = players.remove(name))!= null) {
				pl.stopRecording();
				player.sendMessage("§6[The Sands of Time] §fYou stop record.");
			} else {
				PlayerInventory inventory = player.getInventory();
				if(inventory.contains(Material.SAND) == false) {
					player.sendMessage("§6[The Sands of Time] §fYou are not enough sand to start record.");
					return;
				}
				players.put(name, new PlayerLocations(player));
				player.sendMessage("§6[The Sands of Time] §fYou start record.");
			}
		} else if(action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK){
		   String name = player.getName();
		   if(players.containsKey(name)) {
			   // timeBack returns false only when no snapshots remain.
			   if(players.get(name).timeBack() == false) {
				   player.sendMessage("§6[The Sands of Time] §fYou can not back time any more");
			   }
		   } else {
			   player.sendMessage("§6[The Sands of Time] §fYou are not start record.");
		   }
		}
		
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		String name = event.getPlayer().getName();
		if(players.containsKey(name) == false)return;
		PlayerLocations pl = players.get(name);
		// Moving during a rewind restores the saved flight flags early, while recording still
		// waits for the scheduled task's five-call countdown.
		if(pl.isRecording())return;
		pl.stopFlight();
		
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		// Drops the recorder, restoring its flight state.
		PlayerLocations pl = players.remove(event.getPlayer().getName());
		if(pl != null)pl.stopRecording();
	}
	
}
