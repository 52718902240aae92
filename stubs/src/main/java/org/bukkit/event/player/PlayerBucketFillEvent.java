// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class PlayerBucketFillEvent extends PlayerBucketEvent {

	public PlayerBucketFillEvent(Player player, Block blockClicked, BlockFace blockFace) {
		super(player, blockClicked, blockFace);
	}
}
