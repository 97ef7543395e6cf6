// Stand-in for the Bukkit API: only the members that the plugin and the stand-in server call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server
{
	
	Collection<? extends Player> getOnlinePlayers();
	
	Player getPlayerExact(String name);
	
	PluginManager getPluginManager();
	
	BukkitScheduler getScheduler();
	
}
