// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * A piston, the blocks it pushes and the direction they move in.
 */
public class BlockPistonExtendEvent extends BlockEvent {

	private final List<Block> blocks;
	private final BlockFace direction;

	public BlockPistonExtendEvent(Block piston, List<Block> blocks, BlockFace direction) {
		super(piston);
		this.blocks = blocks;
		this.direction = direction;
	}

	public List<Block> getBlocks() {
		return blocks;
	}

	public BlockFace getDirection() {
		return direction;
	}
}
