// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {

	private final UUID uuid;
	private final String name;

	public OfflinePlayer(UUID uuid, String name) {
		this.uuid = uuid;
		this.name = name;
	}

	/**
	 * Null for a UUID the server never saw.
	 */
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}
}
