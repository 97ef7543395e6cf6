/*
 * Toggles a compass action bar for the sending player with /cardinal. The on/off state is kept in
 * "cardinal.<name>" in the plugin config. Turning it on starts a CardinalThread, which keeps
 * sending the bar until that flag reads false. If "follow.<name>" holds a name when the compass is
 * turned on, that entry is cleared, which ends the follow bar, so only one of the two bars keeps
 * running.
 */
package fr.Weltazo.PlayerFinderEN;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CardinalCommand implements CommandExecutor
{
	
	private Main pl;
	private FileConfiguration config;
	
	public CardinalCommand(Main main) { pl = main; config = pl.getConfig(); }
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if(sender instanceof Player)
		{
			Player p = (Player) sender;
			if(args.length == 0)
			{
				// The compass is already on. Writing false is enough to stop the running thread,
				// because it re-reads the flag on every pass.
				if(config.isSet("cardinal." + p.getName()) && config.getBoolean("cardinal." + p.getName()))
				{
					config.set("cardinal." + p.getName(), false);
					pl.saveConfig();
					p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Compass disabled !");
					return true;
				}
				if(config.isSet("follow." + p.getName()) && !(config.getString("follow." + p.getName()).equals("")))
				{
					config.set("cardinal." + p.getName(), true);
					pl.saveConfig();
					
					new CardinalThread(pl, p).start();
					// The followed name is read here for the message, so this must come before the
					// entry is blanked a few lines below.
					p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET
							+ "] You're no longer following " + ChatColor.GREEN + config.getString("follow." + p.getName()));
					p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Compass enabled !");
					config.set("follow." + p.getName(), "");
					pl.saveConfig();
					return true;
				}
				
				config.set("cardinal." + p.getName(), true);
				pl.saveConfig();
				
				new CardinalThread(pl, p).start();
				p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Compass enabled !");
				return true;
			}
			p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Utilisation : /cardinal");
			return true;
		}
		else
		{
			sender.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET
					+ "] Cette commande est uniquement pour les joueurs");
			return true;
		}
	}
	
}
