// Stand-in for the CraftBukkit 1.8.8 server: an entity is a place and its server-side object.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public abstract class CraftEntity implements Entity
{
	
	/** The server-side entity, which plugins reach by reflection. */
	protected Object entity;
	private Location location;
	
	protected CraftEntity(Location location) { this.location = location; }
	
	@Override
	public Location getLocation() { return location.clone(); }
	
	public void setLocation(Location location) { this.location = location; }
	
	@Override
	public World getWorld() { return location.getWorld(); }
	
}
