/*
 * Answers /find <player> with the target's block coordinates and world. When both players share a
 * world, it also adds the flat distance and an arrow from getDirectionArrow, relative to where the
 * sender is looking. It only reads player state and replies once in chat, unlike /follow, which
 * keeps a repeating bar.
 */
package fr.Weltazo.PlayerFinderEN;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class FindCommand implements CommandExecutor
{
	
	private Main pl;
	private FileConfiguration config;
	
	public FindCommand(Main main)
	{
		pl = main;
		config = pl.getConfig();
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if(sender instanceof Player) {
			Player p = (Player) sender;
			if (args.length == 1)
			{
				// getPlayerExact returns null for a name that is not online, so an offline name
				// never matches the sender here. It falls through to the online check below.
				if(p==Bukkit.getPlayerExact(args[0]))
				{
					p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] You're lost ? Press F3 :)");
					return true;
				}
				
				Player cible = Bukkit.getPlayerExact(args[0]);
				// A null target is not in the online list, so an unknown or offline name gets the
				// "isn't connected" reply.
				if(Bukkit.getOnlinePlayers().contains(cible))
				{
					int cibleX = cible.getLocation().getBlockX();
					int cibleY = cible.getLocation().getBlockY();
					int cibleZ = cible.getLocation().getBlockZ();
					String cibleMonde = cible.getLocation().getWorld().getName();
					
					p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Player " + ChatColor.GREEN + args[0]
							+ ChatColor.RESET + " is at these coordinates :");
					p.sendMessage("| X = " + ChatColor.GREEN + cibleX);
					p.sendMessage("| Y = " + ChatColor.GREEN + cibleY);
					p.sendMessage("| Z = " + ChatColor.GREEN + cibleZ);
					p.sendMessage("| World = " + ChatColor.GREEN + cibleMonde);
					
					if(p.getLocation().getWorld() == cible.getLocation().getWorld())
					{
						// Both points get y = 0 and whole-block x and z, so the distance ignores
						// height. A target at (10, 64, 0) and a sender at (0, 90, 0) are 10m
						// apart. The int cast truncates, so anything under one block apart
						// horizontally reads as 0.
						Location locDistance1 = new Location(cible.getWorld(), cibleX, 0,cibleZ);
						Location locDistance2 = new Location(p.getWorld(), p.getLocation().getBlockX(),0,
								p.getLocation().getBlockZ());
						
						int distance = (int) locDistance1.distance(locDistance2);
						
						// Under one block apart the arrow has no useful heading, so only "(0m)" is
						// shown, with no arrow.
						if(distance < 1)
						{
							p.sendMessage("| Direction = " + ChatColor.GREEN + "(0m)");
						}
						else if(pl.getDirectionArrow(p, cible.getLocation()).equals("⬆"))
						{
							p.sendMessage("| Direction = " + ChatColor.RED + ChatColor.BOLD
									+ pl.getDirectionArrow(p, cible.getLocation()) + ChatColor.RESET + ChatColor.GREEN +
									" (" + distance + "m)");
						}
						else
						{
							p.sendMessage("| Direction = " + ChatColor.GREEN + ChatColor.BOLD
									+ pl.getDirectionArrow(p, cible.getLocation()) + ChatColor.RESET + ChatColor.GREEN +
									" (" + distance + "m)");
						}
					}
					return true;
				}
				p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Player " + ChatColor.RED + args[0]
						+ ChatColor.RESET + " isn't connected");
				return true;
			}
			p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Use : /find <player>");
			return true;
		}
		sender.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] This command can be use only by a player");
		return true;
	}
	
}
