// Stand-in for the Bukkit API: only the members that the plugin and the stand-in server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
	
	private Server server;
	private File configFile;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;
	
	/** Called by the server before onEnable, with the data folder and the commands of plugin.yml. */
	public final void init(Server server, File dataFolder, Map<String, PluginCommand> commands)
	{
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
		this.commands = commands;
	}
	
	@Override
	public void onEnable() {}
	
	@Override
	public void onDisable() {}
	
	public Server getServer() { return server; }
	
	public PluginCommand getCommand(String name) { return commands.get(name); }
	
	public FileConfiguration getConfig()
	{
		if(config == null)
		{
			config = new FileConfiguration();
			if(configFile.exists())
			{
				config.load(configFile);
			}
		}
		return config;
	}
	
	public void saveConfig() { getConfig().save(configFile); }
	
	/** Copies config.yml out of the plugin's jar when the data folder has none. */
	public void saveDefaultConfig()
	{
		if(!configFile.exists())
		{
			configFile.getParentFile().mkdirs();
			try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml"))
			{
				Files.copy(in, configFile.toPath());
			}
			catch(IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}
	
}
