package fr.Weltazo.PlayerFinderEN;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Sends the compass bar to one player about every 10 ms for as long as "cardinal.<name>" is true.
 * It re-reads the config on each pass, so clearing the flag anywhere stops it.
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
		while(config.getBoolean("cardinal." + p.getName()))
		{
			pl.cardinalBar(p);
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
