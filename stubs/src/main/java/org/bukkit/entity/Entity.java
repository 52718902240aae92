// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.entity;

import org.bukkit.World;

public interface Entity {

	public World getWorld();
}
