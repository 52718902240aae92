// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBurnEvent extends BlockEvent {

	public BlockBurnEvent(Block block) {
		super(block);
	}
}
