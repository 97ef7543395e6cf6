// Stand-in for the Bukkit API: only the members that the plugin and the stand-in server call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent
{
	
	private final Player player;
	
	public PlayerQuitEvent(Player player) { this.player = player; }
	
	public final Player getPlayer() { return player; }
	
}
