// Bukkit API stand-in.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	Server server;
	/**
	 * Nothing here sets server, so this gives null, unlike Bukkit, whose plugin loader sets it.
	 */
	public final Server getServer() { return server; }
	public void onEnable() {}
	public void onDisable() {}
}
