// Stand-in for the CraftBukkit 1.8.8 server: a player keeps and prints what it is sent.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;

public class CraftPlayer extends CraftEntity implements Player
{
	
	private final String name;
	private final List<String> messages = new ArrayList<>();
	private volatile String actionBar;
	
	public CraftPlayer(String name, Location location)
	{
		super(location);
		this.name = name;
		entity = new EntityPlayer(this);
	}
	
	@Override
	public String getName() { return name; }
	
	@Override
	public void sendMessage(String message)
	{
		messages.add(message);
		CraftServer.print(name, message);
	}
	
	/** Chat lines in the order they came. */
	public List<String> getMessages() { return messages; }
	
	/** The text over the hotbar, printed only when it changes, as a screen shows it. */
	public void setActionBar(String text)
	{
		if(!text.equals(actionBar))
		{
			actionBar = text;
			CraftServer.print(name + " action bar", text);
		}
	}
	
	public String getActionBar() { return actionBar; }
	
}
