// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.event.player;

/**
 * Holds the reasons a player can be teleported for.
 */
public class PlayerTeleportEvent {

	public enum TeleportCause {
		COMMAND
	}
}
