// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.event.block;

import org.bukkit.block.Block;

/**
 * Liquid flowing from a block into another.
 */
public class BlockFromToEvent extends BlockEvent {

	private final Block to;

	public BlockFromToEvent(Block from, Block to) {
		super(from);
		this.to = to;
	}

	public Block getToBlock() {
		return to;
	}
}
