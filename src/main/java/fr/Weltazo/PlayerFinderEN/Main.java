/*
 * Plugin entry point that wires up the four commands and holds the shared helpers. State lives in
 * the plugin config: "follow.<name>" holds a target name, with "" meaning none, and
 * "cardinal.<name>" holds compass on or off. Commands write that state, the bar threads poll it
 * through onMainThread, and the quit and disable hooks reset it so running threads stop. followBar
 * and cardinalBar build a line of text and send it with sendActionBar, which reaches server
 * internals through reflective accessors.
 */
package fr.Weltazo.PlayerFinderEN;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Main extends JavaPlugin implements Listener
{

	@Override
	public void onEnable()
	{
		this.saveDefaultConfig();
		
		this.getCommand("find").setExecutor(new FindCommand(this));
		this.getCommand("follow").setExecutor(new FollowCommand(this));
		this.getCommand("unfollow").setExecutor(new UnfollowCommand(this));
		this.getCommand("cardinal").setExecutor(new CardinalCommand(this));
		this.getServer().getPluginManager().registerEvents(this,this);
	}
	
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e)
	{
		String name = e.getPlayer().getName();
		// Clearing both entries ends any bar thread for this player. The compass loop sees false,
		// and the follow loop sees "" instead of its target name.
		this.getConfig().set("follow." + name, "");
		this.getConfig().set("cardinal." + name, false);
		this.saveConfig();
	}
	
	@Override
	public void onDisable()
	{
		for(Player p : this.getServer().getOnlinePlayers())
		{
			this.getConfig().set("follow." + p.getName(), "");
			this.getConfig().set("cardinal." + p.getName(), false);
			// Each online player is reset and saved here, so no follow or compass state stays in
			// the config file after the plugin stops.
			this.saveConfig();
		}
	}
	
	/**
	 * Runs the task on the main thread, the one that writes the config and moves the players, and
	 * waits for its result. The bar threads reach the config and the server only through this.
	 */
	public <T> T onMainThread(Callable<T> task)
	{
		try
		{
			// callSyncMethod queues the task for the main thread, and get() blocks until it has
			// run. This must therefore be called from another thread: on the main thread, get()
			// would wait on work that only that thread can do. Exceptions from the task arrive
			// wrapped in ExecutionException and are rethrown unchecked.
			return this.getServer().getScheduler().callSyncMethod(this, task).get();
		}
		catch(InterruptedException | ExecutionException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	public String getDirectionArrow(Player p, Location point)
	{
		Location pLoc = p.getLocation();
		// Flattening both locations leaves only the horizontal offset in the vector toward the
		// point. The passed location is changed in place.
		pLoc.setY(0);
		point.setY(0);
		
		Vector d = pLoc.getDirection();
		Vector v = point.subtract(pLoc).toVector().normalize();
		
		// Angle between where the player looks and the point, mapped to one of eight arrows
		double a = Math.toDegrees(Math.atan2(d.getX(), d.getZ()));
		a -= Math.toDegrees(Math.atan2(v.getX(), v.getZ()));
		
		// Example: looking along +Z gives 0°, and a target along +X gives 90°, so a = -90. Adding
		// 22.5 and truncating gives -67, which wraps to 293, and 293 / 45 = 6 picks the left
		// arrow. The 22.5° shift centres each 45° slot on its arrow, so index 0 covers -22.5° to
		// 22.5° around straight ahead.
		a = (int) (a + 22.5) % 360;
		if (a < 0.0)
		{
			a += 360.0;
		}
		
		return "" + "⬆⬈➡⬊⬇⬋⬅⬉".charAt((int) a / 45);
	}
	
	/**
	 * This is looked up once, when the class loads. PACKET_PLAY_OUT_CHAT must be declared after
	 * it, because its constructor lookup uses this method's return type.
	 */
	private static final NMSReflection.MethodAccessor CHAT_SERIALIZER = NMSReflection.getMethodAccessor("{nms}.IChatBaseComponent$ChatSerializer",
			"a",
			String.class);
	
	private static final NMSReflection.ConstructorAccessor PACKET_PLAY_OUT_CHAT = NMSReflection.getConstructorAccessor("{nms}.PacketPlayOutChat",
			CHAT_SERIALIZER.getReturnType(),
			byte.class);
	
	public void sendActionBar(Player player, String message)
	{
		// Backslashes are doubled before quotes are escaped. In the other order, the backslashes
		// just added for the quotes would be doubled too, breaking the JSON string.
		String escaped = message.replace("\\", "\\\\").replace("\"", "\\\"");
		Object cbc = CHAT_SERIALIZER.invoke(null, "{\"text\": \"" + escaped + "\"}");
		Object ppoc = PACKET_PLAY_OUT_CHAT.newInstance(cbc, (byte) 2);
		
		this.sendPacket(player, ppoc);
	}
	
	private static final NMSReflection.FieldAccessor CRAFTENTITY_ENTITY = NMSReflection.getFieldAccessor("{cb}.entity.CraftEntity", "entity");
	private static final NMSReflection.FieldAccessor ENTITYPLAYER_PLAYERCONNECTION = NMSReflection.getFieldAccessor("{nms}.EntityPlayer",
			"playerConnection");
	/**
	 * This depends on ENTITYPLAYER_PLAYERCONNECTION being initialised first, because that field's
	 * type is the class searched for sendPacket.
	 */
	private static final NMSReflection.MethodAccessor PLAYERCONNECTION_SENDPACKET = NMSReflection.getMethodAccessor(
			ENTITYPLAYER_PLAYERCONNECTION.getType(), "sendPacket",
			NMSReflection.getClass("{nms}.Packet"));
	
	public Object toNMS(Entity entity)
	{
		return CRAFTENTITY_ENTITY.get(entity);
	}
	
	public void sendPacket(Player p, Object packet)
	{
		// Goes from the Bukkit player to its internal entity, then to that entity's connection,
		// and sends the packet on it.
		Object nmsPlayer = this.toNMS(p);
		Object playerConnection = ENTITYPLAYER_PLAYERCONNECTION.get(nmsPlayer);
		
		PLAYERCONNECTION_SENDPACKET.invoke(playerConnection, packet);
	}
	
	public void followBar(Player p)
	{
		// The stored name is resolved on every call, so the bar tracks the target as it moves.
		// Nothing is sent when the name has no online player.
		if(this.getConfig().get("follow." + p.getName()) != null)
		{
			Player cible = Bukkit.getPlayerExact(this.getConfig().getString("follow." + p.getName()));
			if(Bukkit.getOnlinePlayers().contains(cible))
			{
				int cibleX = cible.getLocation().getBlockX();
				int cibleY = cible.getLocation().getBlockY();
				int cibleZ = cible.getLocation().getBlockZ();
				String cibleMonde = cible.getLocation().getWorld().getName();
				String directionDistance = "";
				
				// Distance and arrow need both players in the same world; otherwise the bar shows
				// coordinates only.
				if(p.getWorld() == cible.getWorld())
				{
					Location locDistance1 = new Location(cible.getWorld(), cibleX, 0,cibleZ);
					Location locDistance2 = new Location(p.getWorld(), p.getLocation().getBlockX(),0,
							p.getLocation().getBlockZ());
					
					int distance = (int) locDistance1.distance(locDistance2);
					
					if(distance < 1)
					{
						directionDistance = " | Direction = " + ChatColor.GREEN + "(0m)";
					}
					else if(this.getDirectionArrow(p, cible.getLocation()).equals("⬆"))
					{
						directionDistance = " | Direction = " + ChatColor.RED + ChatColor.BOLD
								+ this.getDirectionArrow(p, cible.getLocation()) + ChatColor.RESET + ChatColor.GREEN +
								" (" + distance + "m)";
					}
					else
					{
						directionDistance = " | Direction = " + ChatColor.GREEN + ChatColor.BOLD
								+ this.getDirectionArrow(p, cible.getLocation()) + ChatColor.RESET + ChatColor.GREEN +
								" (" + distance + "m)";
					}
				}
				
				this.sendActionBar(p, ChatColor.GREEN + cible.getName() + ChatColor.RESET + " » X = " + ChatColor.GREEN + cibleX
						+ ChatColor.RESET + " | Y = " + ChatColor.GREEN + cibleY + ChatColor.RESET + " | Z = " + ChatColor.GREEN + cibleZ
						+ ChatColor.RESET + " | World = " + ChatColor.GREEN
						+ cibleMonde + ChatColor.RESET + directionDistance);
			}
		}
	}
	
	public static String getCardinalDirection(Player player)
	{
		// Subtracting 90 shifts the yaw so the ranges below start at West. For example, yaw 0
		// gives -90, which wraps to 270, "South"; yaw 90 gives 0, "West". The % leaves values in
		// (-360, 360), and the adjustment below moves negatives into [0, 360).
		double rotation = (player.getLocation().getYaw() - 90) % 360;
		if(rotation < 0)
		{
			rotation += 360.0;
		}
		if((0.0 <= rotation) && (rotation < 22.5))
		{
			return "West";
		}
		else if((22.5 <= rotation) && (rotation < 67.5))
		{
			return "North-West";
		}
		else if((67.5 <= rotation) && (rotation < 112.5))
		{
			return "North";
		}
		else if((112.5 <= rotation) && (rotation < 157.5))
		{
			return "North-East";
		}
		else if((157.5 <= rotation) && (rotation < 202.5))
		{
			return "East";
		}
		else if((202.5 <= rotation) && (rotation < 247.5))
		{
			return "South-East";
		}
		else if((247.5 <= rotation) && (rotation < 292.5))
		{
			return "South";
		}
		else if((292.5 <= rotation) && (rotation < 337.5))
		{
			return "South-West";
		}
		else if((337.5 <= rotation) && (rotation < 360.0))
		{
			// West spans the wrap-around point, so it appears both at the start and at the end of
			// the range.
			return "West";
		}
		else
		{
			return null;
		}
	}
	
	public void cardinalBar(Player p)
	{
		String cardinal = getCardinalDirection(p);
		this.sendActionBar(p, "Compass » " + ChatColor.GREEN + cardinal);
	}
	
}
