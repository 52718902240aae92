// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * A player using a bucket on a block.
 */
public abstract class PlayerBucketEvent extends Event {

	private final Player player;
	private final Block blockClicked;
	private final BlockFace blockFace;

	public PlayerBucketEvent(Player player, Block blockClicked, BlockFace blockFace) {
		this.player = player;
		this.blockClicked = blockClicked;
		this.blockFace = blockFace;
	}

	public Player getPlayer() {
		return player;
	}

	public Block getBlockClicked() {
		return blockClicked;
	}

	/**
	 * The face of the clicked block that the bucket was used on.
	 */
	public BlockFace getBlockFace() {
		return blockFace;
	}
}
