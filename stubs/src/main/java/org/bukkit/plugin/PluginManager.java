// Stand-in for the Bukkit API: only the members that the plugin and the stand-in server call.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager
{
	
	/** The listener's @EventHandler methods are called for each event of their parameter's type. */
	void registerEvents(Listener listener, Plugin plugin);
	
}
