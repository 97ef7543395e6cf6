/*
 * Handles /unfollow by setting "follow.<name>" to "", the value the commands treat as following
 * nobody. This also ends the running FollowThread on its next check, because the entry no longer
 * matches its target.
 */
package fr.Weltazo.PlayerFinderEN;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class UnfollowCommand implements CommandExecutor
{
	
	private Main pl;
	private FileConfiguration config;
	
	public UnfollowCommand(Main main) { pl = main;config = pl.getConfig(); }
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if(sender instanceof Player)
		{
			Player p = (Player) sender;
			if(args.length == 0)
			{
				if(config.isSet("follow." + p.getName()) && !(config.getString("follow." + p.getName()).equals("")))
				{
					// The name is read for the message before the entry is cleared.
					p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET
							+ "] You're no longer following " + ChatColor.GREEN + config.getString("follow." + p.getName()));
					config.set("follow." + p.getName(), "");
					pl.saveConfig();
					
					return true;
				}
				p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] You don't currently follow anyone");
				return true;
			}
			p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Use : /unfollow");
			return true;
		}
		sender.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] This command can be use only by a player");
		return true;
	}
	
}
