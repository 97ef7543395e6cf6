// Stand-in for the CraftBukkit 1.8.8 server's connection: a packet reaches the player at once.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class PlayerConnection
{
	
	private final CraftPlayer player;
	
	public PlayerConnection(CraftPlayer player) { this.player = player; }
	
	public void sendPacket(Packet packet)
	{
		PacketPlayOutChat chat = (PacketPlayOutChat) packet;
		if(chat.position == 2)
		{
			player.setActionBar(chat.component.getText());
		}
		else
		{
			player.sendMessage(chat.component.getText());
		}
	}
	
}
