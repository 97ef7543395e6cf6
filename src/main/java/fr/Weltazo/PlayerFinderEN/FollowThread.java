package fr.Weltazo.PlayerFinderEN;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Shows the follow bar until "follow.<name>" stops naming the target that was read at start.
 * Examples are "" after /unfollow or a quit, or a new name after another /follow.
 */
public class FollowThread extends Thread
{
	
	private Main pl;
	private FileConfiguration config;
	private final Player player;
	
	FollowThread(Main main, Player player)
	{
		this.player = player;
		pl = main;
		config = pl.getConfig();
	}
	
	public void run()
	{
		Player cible = pl.onMainThread(() -> Bukkit.getPlayerExact(config.getString("follow." + player.getName())));
		// The target is fixed once. Each pass compares the current entry to that name, so any
		// change to the entry ends the loop. The config and the server are read on the main thread.
		while(pl.onMainThread(() -> config.getString("follow." + player.getName())).equals(cible.getName()))
		{
			pl.onMainThread(() -> { pl.followBar(player); return null; });
			try
			{
				sleep(10);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
}
