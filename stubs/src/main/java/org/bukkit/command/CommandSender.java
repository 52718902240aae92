// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.command;

public interface CommandSender {

	public void sendMessage(String message);

	public boolean hasPermission(String name);

	public String getName();
}
