// Stand-in for the CraftBukkit 1.8.8 server's chat packet: position 2 is the action bar.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat implements Packet
{
	
	final IChatBaseComponent component;
	final byte position;
	
	public PacketPlayOutChat(IChatBaseComponent component, byte position)
	{
		this.component = component;
		this.position = position;
	}
	
}
