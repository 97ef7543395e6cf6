// Stand-in for the Bukkit API: only the colours that the plugin uses.
package org.bukkit;

public enum ChatColor
{
	
	GREEN('a'), RED('c'), BOLD('l'), RESET('r');
	
	private final char code;
	
	ChatColor(char code) { this.code = code; }
	
	@Override
	public String toString() { return "\u00A7" + code; }
	
}
