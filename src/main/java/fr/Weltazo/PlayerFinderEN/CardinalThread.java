package fr.Weltazo.PlayerFinderEN;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Sends the compass bar to one player, pass after pass, for as long as "cardinal.<name>" is true.
 * Each pass re-reads the config and sends the bar on the main thread, so clearing the flag anywhere
 * stops it.
 */
public class CardinalThread extends Thread
{
	
	private Main pl;
	private FileConfiguration config;
	private final Player player;
	
	public CardinalThread(Main main, Player player)
	{
		this.player = player;
		pl = main;
		config = pl.getConfig();
	}
	
	public void run()
	{
		while(pl.onMainThread(() -> config.getBoolean("cardinal." + player.getName())))
		{
			pl.onMainThread(() -> { pl.cardinalBar(player); return null; });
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
