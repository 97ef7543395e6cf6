/*
 * Handles /follow <player>: it stores the target's name in "follow.<name>" and starts a
 * FollowThread that shows the target's position bar until that entry changes. If compass mode is
 * on, it is switched off first, which ends the CardinalThread, so only one bar stays active.
 * Following a new target while already following another just overwrites the entry. The old
 * FollowThread then ends on its next check, because the stored name no longer matches its target.
 */
package fr.Weltazo.PlayerFinderEN;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class FollowCommand implements CommandExecutor
{
	
	private Main pl;
	private FileConfiguration config;
	
	FollowCommand(Main main)
	{
		pl = main;
		config = pl.getConfig();
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if(sender instanceof  Player)
		{
			Player p = (Player) sender;
			if(args.length == 1)
			{
				// getPlayerExact returns null for offline names, so this only rejects the sender's
				// own name. An offline name passes here and is caught by the online check below.
				if(p != Bukkit.getPlayerExact(args[0]))
				{
					Player cible = Bukkit.getPlayerExact(args[0]);
					if(Bukkit.getOnlinePlayers().contains(cible))
					{
						// Only the same target counts as a repeat; a different name replaces the
						// current one.
						if(config.isSet("follow." + p.getName()) && config.getString("follow." + p.getName()).equals(cible.getName()))
						{
							p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] You're already following " + ChatColor.RED
									+ cible.getName());
							return true;
						}
						
						if(!config.getBoolean("cardinal." + p.getName()))
						{
							config.set("follow." + p.getName(), cible.getName());
							pl.saveConfig();
							
							p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] You're now following " + ChatColor.GREEN
									+ cible.getName() + ChatColor.RESET + " !");
							
							new FollowThread(pl, p).start();
							
							return true;
						}
						
						config.set("cardinal." + p.getName(), false);
						config.set("follow." + p.getName(), cible.getName());
						pl.saveConfig();
						
						p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Compass disabled !");
						p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] You're now following " + ChatColor.GREEN
								+ cible.getName() + ChatColor.RESET + " !");
						
						new FollowThread(pl, p).start();
						
						return true;
					}
					p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Player " + ChatColor.RED + args[0]
							+ ChatColor.RESET + " isn't connected");
					return true;
				}
				p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] You can't follow yourself !");
				return true;
			}
			p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Use : /follow <player>");
			return true;
		}
		sender.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] This command can be use only by a player");
		return true;
	}
	
}
