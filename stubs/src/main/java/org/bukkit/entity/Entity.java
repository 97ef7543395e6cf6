// Stand-in for the Bukkit API: only the members that the plugin and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity
{
	
	/** A copy of where the entity stands. */
	Location getLocation();
	
	World getWorld();
	
}
