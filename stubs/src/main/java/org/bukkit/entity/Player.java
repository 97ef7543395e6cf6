// Stand-in for the Bukkit API: only the members that the plugin and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender
{
	
}
