// Stand-in for the Bukkit API: only the members that the plugin and the stand-in server call.
package org.bukkit.event;

public interface Listener
{
	
}
