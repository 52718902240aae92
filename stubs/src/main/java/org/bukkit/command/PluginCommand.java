// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.command;

/**
 * A command that a plugin.yml declares, run by the executor the plugin sets.
 */
public class PluginCommand extends Command {

	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor != null && executor.onCommand(sender, this, label, args);
	}
}
