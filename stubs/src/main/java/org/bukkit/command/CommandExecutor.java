// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.command;

public interface CommandExecutor {

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
