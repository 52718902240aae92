// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.block;

import org.bukkit.Location;

/**
 * A block as it is about to become, as a growing tree or mushroom hands it on.
 */
public class BlockState {

	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Location getLocation() {
		return block.getLocation();
	}
}
