/*
 * Stand-in for the CraftBukkit 1.8.8 server. It runs no game: it loads plugin jars, keeps the
 * online players and their worlds, fires the quit event, and takes the console lines that the
 * README lists. What a player or the console is sent prints as "[<name>] <text>" without colours.
 * Its main thread is its lock: console lines and the tasks handed to its scheduler each run holding
 * it, one at a time.
 */
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** The server, its plugin manager, its scheduler and, as a command sender, its console. */
public class CraftServer implements Server, PluginManager, BukkitScheduler, CommandSender
{
	
	private final File folder;
	private final List<CraftPlayer> players = new ArrayList<>();
	private final Map<String, CraftWorld> worlds = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final List<String> messages = new ArrayList<>();
	
	/** Plugins keep their data under plugins/<plugin name>/ in the folder. */
	public CraftServer(File folder)
	{
		this.folder = folder;
		Bukkit.setServer(this);
	}
	
	/** Loads the plugin jars named, then reads console lines until "stop" or the end of input. */
	public static void main(String[] args) throws Exception
	{
		CraftServer server = new CraftServer(new File("."));
		for(String jar : args)
		{
			server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, CraftServer.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
		{
			try
			{
				server.console(line);
			}
			catch(RuntimeException e)
			{
				System.out.println("Error: " + e.getMessage());
			}
		}
		server.disable();
		System.exit(0);
	}
	
	/** Reads plugin.yml from the loader, creates its main class and enables it. */
	public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException
	{
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<String, PluginCommand> own = new HashMap<>();
		for(Object name : ((Map<?, ?>) description.get("commands")).keySet())
		{
			own.put((String) name, new PluginCommand((String) name));
		}
		commands.putAll(own);
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")), own);
		plugins.add(plugin);
		plugin.onEnable();
		System.out.println("Enabled " + description.get("name") + " " + description.get("version"));
		return plugin;
	}
	
	public synchronized void disable()
	{
		for(JavaPlugin plugin : plugins)
		{
			plugin.onDisable();
		}
	}
	
	/** Carries out one console line; a line it cannot take throws IllegalArgumentException. */
	public synchronized void console(String line)
	{
		String[] words = line.trim().split("\\s+");
		switch(words[0])
		{
			case "join":
				players.add(new CraftPlayer(words[1], place(words)));
				break;
			case "move":
				player(words[1]).setLocation(place(words));
				break;
			case "quit":
				CraftPlayer player = player(words[1]);
				fire(new PlayerQuitEvent(player));
				players.remove(player);
				break;
			default:
				CommandSender sender = words[0].startsWith("/") ? this : player(words[0]);
				int at = sender == this ? 0 : 1;
				if(words.length <= at || !words[at].startsWith("/"))
				{
					throw new IllegalArgumentException("Unknown line: " + line);
				}
				PluginCommand command = commands.get(words[at].substring(1));
				if(command == null)
				{
					throw new IllegalArgumentException("Unknown command: " + words[at]);
				}
				command.execute(sender, command.getName(), Arrays.copyOfRange(words, at + 1, words.length));
		}
	}
	
	private Location place(String[] words)
	{
		if(words.length != 7)
		{
			throw new IllegalArgumentException("Use: " + words[0] + " <name> <world> <x> <y> <z> <yaw>");
		}
		return new Location(worlds.computeIfAbsent(words[2], CraftWorld::new), Double.parseDouble(words[3]),
				Double.parseDouble(words[4]), Double.parseDouble(words[5]), Float.parseFloat(words[6]), 0);
	}
	
	public CraftPlayer player(String name)
	{
		CraftPlayer player = (CraftPlayer) getPlayerExact(name);
		if(player == null)
		{
			throw new IllegalArgumentException("Unknown player: " + name);
		}
		return player;
	}
	
	public void fire(Object event)
	{
		for(Map.Entry<Method, Listener> handler : handlers.entrySet())
		{
			if(handler.getKey().getParameterTypes()[0].isInstance(event))
			{
				try
				{
					handler.getKey().invoke(handler.getValue(), event);
				}
				catch(ReflectiveOperationException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
	}
	
	@Override
	public Collection<? extends Player> getOnlinePlayers() { return players; }
	
	@Override
	public Player getPlayerExact(String name)
	{
		for(CraftPlayer player : players)
		{
			if(player.getName().equalsIgnoreCase(name))
			{
				return player;
			}
		}
		return null;
	}
	
	@Override
	public PluginManager getPluginManager() { return this; }
	
	@Override
	public void registerEvents(Listener listener, Plugin plugin)
	{
		for(Method method : listener.getClass().getMethods())
		{
			if(method.isAnnotationPresent(EventHandler.class))
			{
				handlers.put(method, listener);
			}
		}
	}
	
	@Override
	public BukkitScheduler getScheduler() { return this; }
	
	@Override
	public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task)
	{
		FutureTask<T> future = new FutureTask<>(task);
		synchronized(this)
		{
			future.run();
		}
		return future;
	}
	
	@Override
	public void sendMessage(String message)
	{
		messages.add(message);
		print("console", message);
	}
	
	/** What the console was sent, in order. */
	public List<String> getMessages() { return messages; }
	
	@Override
	public String getName() { return "CONSOLE"; }
	
	public static void print(String to, String text)
	{
		System.out.println("[" + to + "] " + text.replaceAll("\u00A7.", ""));
	}
	
}
