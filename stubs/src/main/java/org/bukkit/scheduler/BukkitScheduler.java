// Stand-in for the Bukkit API: only the members that the plugin and the stand-in server call.
package org.bukkit.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler
{
	
	/** Runs the task on the main thread; the future holds its result. */
	<T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task);
	
}
