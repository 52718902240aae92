// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.World;
import org.bukkit.block.Biome;

/**
 * Makes the blocks of a new chunk for the world that a plugin's generator was given to.
 */
public abstract class ChunkGenerator {

	/**
	 * One byte array of 4096 block ids per 16 blocks of height, indexed ((y & 15) << 8) | (z << 4)
	 * | x, a null section being all air.
	 */
	public abstract byte[][] generateBlockSections(World world, Random random, int chunkX, int chunkZ, BiomeGrid biomes);

	/**
	 * Run on each new chunk after its sections are in place.
	 */
	public List<BlockPopulator> getDefaultPopulators(World world) {
		return new ArrayList<BlockPopulator>();
	}

	public interface BiomeGrid {

		public void setBiome(int x, int z, Biome biome);
	}
}
