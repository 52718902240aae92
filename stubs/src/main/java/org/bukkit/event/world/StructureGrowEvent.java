// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.event.Event;

/**
 * A tree or mushroom about to grow; blocks a listener removes from the list are not placed.
 */
public class StructureGrowEvent extends Event {

	private final World world;
	private final List<BlockState> blocks;

	public StructureGrowEvent(World world, List<BlockState> blocks) {
		this.world = world;
		this.blocks = blocks;
	}

	public World getWorld() {
		return world;
	}

	public List<BlockState> getBlocks() {
		return blocks;
	}
}
