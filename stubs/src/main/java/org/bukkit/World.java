// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.block.Block;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.generator.ChunkGenerator;

/**
 * Holds its chunks in memory. A chunk is generated on first use: the generator's sections, then
 * its populators. A world without a generator stays empty.
 */
public class World {

	private final String name;
	private final ChunkGenerator generator;
	private final Map<Long, Chunk> chunks = new HashMap<Long, Chunk>();

	public World(String name, ChunkGenerator generator) {
		this.name = name;
		this.generator = generator;
	}

	public String getName() {
		return name;
	}

	public int getMaxHeight() {
		return 256;
	}

	public Chunk getChunkAt(int chunkX, int chunkZ) {
		long key = ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
		Chunk chunk = chunks.get(key);
		if (chunk == null) {
			chunk = new Chunk(this, chunkX, chunkZ);
			chunks.put(key, chunk);
			if (generator != null) {
				Random random = new Random(key);
				byte[][] sections = generator.generateBlockSections(this, random, chunkX, chunkZ, (x, z, biome) -> { });
				if (sections != null) {
					chunk.setSections(sections);
				}
				for (BlockPopulator populator : generator.getDefaultPopulators(this)) {
					populator.populate(this, random, chunk);
				}
			}
		}
		return chunk;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	/**
	 * The first air block above the highest non-air block of that column.
	 */
	public Block getHighestBlockAt(Location location) {
		int y = getMaxHeight() - 1;
		while (y >= 0 && getBlockAt(location.getBlockX(), y, location.getBlockZ()).getType() == Material.AIR) {
			y--;
		}
		return getBlockAt(location.getBlockX(), y + 1, location.getBlockZ());
	}
}
