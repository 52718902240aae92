// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * One position in a world; its type is read from and written to the world's chunk.
 */
public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
	}

	public Material getType() {
		return Material.getMaterial(chunk().getTypeId(x & 15, y, z & 15));
	}

	public byte getData() {
		return chunk().getData(x & 15, y, z & 15);
	}

	public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		chunk().setTypeIdAndData(x & 15, y, z & 15, type, data);
		return true;
	}

	private Chunk chunk() {
		return world.getChunkAt(x >> 4, z >> 4);
	}
}
