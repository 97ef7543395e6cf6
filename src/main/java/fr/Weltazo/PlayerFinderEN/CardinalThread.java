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
	private final Player pThread;
	
	public CardinalThread(Main main, Player playerThread)
	{
		pThread = playerThread;
		pl = main;
		config = pl.getConfig();
	}
	
	public void run()
	{
		Player p = pThread;
		while(pl.onMainThread(() -> config.getBoolean("cardinal." + p.getName())))
		{
			pl.onMainThread(() -> { pl.cardinalBar(p); return null; });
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
