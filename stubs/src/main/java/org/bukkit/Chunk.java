// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit;

import java.util.Arrays;

import org.bukkit.block.Block;

/**
 * A 16 x 256 x 16 column of blocks: ids and data bytes in 16 sections of 4096, indexed
 * ((y & 15) << 8) | (z << 4) | x, a null section being all air.
 */
public class Chunk {

	private final World world;
	private final int chunkX;
	private final int chunkZ;
	private byte[][] ids = new byte[16][];
	private final byte[][] data = new byte[16][];

	Chunk(World world, int chunkX, int chunkZ) {
		this.world = world;
		this.chunkX = chunkX;
		this.chunkZ = chunkZ;
	}

	void setSections(byte[][] sections) {
		ids = Arrays.copyOf(sections, 16);
	}

	/**
	 * x and z are 0..15 inside the chunk.
	 */
	public Block getBlock(int x, int y, int z) {
		return world.getBlockAt((chunkX << 4) + x, y, (chunkZ << 4) + z);
	}

	public int getTypeId(int x, int y, int z) {
		return y < 0 || y > 255 || ids[y >> 4] == null ? 0 : ids[y >> 4][index(x, y, z)] & 0xFF;
	}

	public byte getData(int x, int y, int z) {
		return y < 0 || y > 255 || data[y >> 4] == null ? 0 : data[y >> 4][index(x, y, z)];
	}

	public void setTypeIdAndData(int x, int y, int z, int id, byte value) {
		if (y < 0 || y > 255) {
			return;
		}
		if (ids[y >> 4] == null) {
			ids[y >> 4] = new byte[4096];
		}
		if (data[y >> 4] == null) {
			data[y >> 4] = new byte[4096];
		}
		ids[y >> 4][index(x, y, z)] = (byte) id;
		data[y >> 4][index(x, y, z)] = value;
	}

	private static int index(int x, int y, int z) {
		return ((y & 15) << 8) | (z << 4) | x;
	}
}
