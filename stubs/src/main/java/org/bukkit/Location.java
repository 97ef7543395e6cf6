// Stand-in for the Bukkit API: only the members that the plugin and the stand-in server call.
package org.bukkit;

import org.bukkit.util.Vector;

/**
 * A world, a position and a facing. Unlike Bukkit's Location, subtract here does not throw when
 * the two locations are in different worlds.
 */
public class Location implements Cloneable
{
	
	private final World world;
	private double x, y, z;
	private float yaw, pitch;
	
	public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }
	
	public Location(World world, double x, double y, double z, float yaw, float pitch)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}
	
	public World getWorld() { return world; }
	
	public int getBlockX() { return (int) Math.floor(x); }
	
	public int getBlockY() { return (int) Math.floor(y); }
	
	public int getBlockZ() { return (int) Math.floor(z); }
	
	public void setY(double y) { this.y = y; }
	
	public float getYaw() { return yaw; }
	
	/**
	 * Unit vector of where the location faces: yaw 0 faces +Z, yaw 90 faces -X, pitch 90 faces down.
	 */
	public Vector getDirection()
	{
		double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
		return new Vector(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
	}
	
	public Location subtract(Location other)
	{
		x -= other.x;
		y -= other.y;
		z -= other.z;
		return this;
	}
	
	public Vector toVector() { return new Vector(x, y, z); }
	
	public double distance(Location other)
	{
		if(other.world != world)
		{
			throw new IllegalArgumentException("Cannot measure distance between two worlds");
		}
		return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
	}
	
	@Override
	public Location clone()
	{
		try
		{
			return (Location) super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			throw new Error(e);
		}
	}
	
}
