/*
 * Builds plot-world chunks in two passes. First, generateBlockSections fills every column with the
 * configured layers as raw block ids. Then the populator from getDefaultPopulators rewrites the
 * block at height top into road material, or into edge materials on a plot's border. The
 * constructor reads the layer list from Config once and derives top from it, so both passes share
 * that list and that height.
 */
package nl.nordetix.plotlikeme.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nl.nordetix.plotlikeme.PlotLikeMe;
import nl.nordetix.plotlikeme.storage.Config;
import nl.nordetix.plotlikeme.storage.PlotPosition;
import nl.nordetix.plotlikeme.storage.PlotStorage;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.generator.ChunkGenerator;

/**
 * Generates the plot terrain for this plugin.
 */
public class PlotLikeMeGenerator extends ChunkGenerator {

	private PlotLikeMe plugin = null;
	private Config config = null;
	private List<GeneratorLayer> layers;
	/**
	 * Highest high value among the layers; stays -1 when the config yields no layers.
	 */
	private int top = -1;

	/**
	 * Initialize this generator.
	 * 
	 * @param main
	 *            The PlotLikeMe main
	 */
	public PlotLikeMeGenerator(PlotLikeMe main) {
		super();
		plugin = main;
		config = main.getConfigFile();
		layers = config.getGeneratorLayers();
		for(GeneratorLayer layer : layers) {
			if(top < layer.getHigh())
				top = layer.getHigh();
		}
	}

	/**
	 * Writes one block id into the section array, skips heights outside 0 to 255 and creates the
	 * section the first time it is written.
	 */
	void setBlock(int x, int y, int z, byte[][] chunk, Material material) {
		if (y > 255) { // Outside maxheight
			return;
		}
		if (y < 0) { // Outside minheight
			return;
		}
		if (x > 16) { // Outside chunk
			return;
		}
		if (x < 0) { // Outside chunk
			return;
		}
		if (z > 16) { // Outside chunk
			return;
		}
		if (z < 0) { // Outside chunk
			return;
		}
		if (chunk[y >> 4] == null) {
			chunk[y >> 4] = new byte[4096];
		}
		try {

			// Each section holds 16 heights of 16 by 16 blocks; e.g. x 3, y 20, z 5 goes to
			// section 1 at index 4*256 + 5*16 + 3 = 1107.
			chunk[y >> 4][((y & 0xF) << 8) | (z << 4) | x] = (byte) material.getId();

		} catch (Exception e) {
		}

	}

	@Override
	public byte[][] generateBlockSections(World world, Random rand, int ChunkX, int ChunkZ, BiomeGrid biome) {
		// One entry per 16 heights, so a height of 256 gives 16; sections no layer touches stay
		// null.
		byte[][] chunk = new byte[world.getMaxHeight() / 16][];
		// Iterate through the x and z
		for (int x = 0; x < 16; x++) {
			for (int z = 0; z < 16; z++) {
				biome.setBiome(x, z, Biome.PLAINS);
				// Layers are written in list order, so where two ranges overlap the later layer's
				// block wins.
				for(GeneratorLayer layer : layers) {
					for(int y = layer.getLow(); y <= layer.getHigh(); y++) {
						setBlock(x, y, z, chunk, layer.getBlock());
					}
				}
			}
		}
		return chunk;
	}

	@Override
	public List<BlockPopulator> getDefaultPopulators(World world) {
		ArrayList<BlockPopulator> pops = new ArrayList<BlockPopulator>();
		pops.add(new PlotLikeMeBlockPopulator());
		return pops;
	}

	private class PlotLikeMeBlockPopulator extends BlockPopulator {

		public void populate(World world, Random rand, Chunk chunk) {
			PlotStorage storage = plugin.getPlotStorage();
			try {
				for (int x = 0; x < 16; x++) {
					for (int z = 0; z < 16; z++) {
						Block block = chunk.getBlock(x, top, z);
						PlotPosition pos = storage.getPlotPosition(world, block.getLocation());
						// Null means the column is road: with 32-wide plots and 3-wide roads, x 32
						// to 34 of every 35 blocks is road.
						if (pos == null) {
							block.setTypeIdAndData(config.Generator$Road.mat.getId(), config.Generator$Road.data, true);
						} else {
							Block topBlock = block.getRelative(BlockFace.UP);
							int xBlock = topBlock.getX();
							int zBlock = topBlock.getZ();
							int x1 = storage.getPlotBottomLoc(world, pos).getBlockX();
							int x2 = storage.getPlotTopLoc(world, pos).getBlockX();
							int z1 = storage.getPlotBottomLoc(world, pos).getBlockZ();
							int z2 = storage.getPlotTopLoc(world, pos).getBlockZ();
							// The block above top is compared with the plot's first and last x and
							// z; e.g. plot 0 spans x 0 to 31, so columns at x 0 or 31 get
							// BelowEdge at top and Edge above, while inner columns keep their
							// layer block.
							if (xBlock == x1 || xBlock == x2 || zBlock == z1 || zBlock == z2) {
								block.setTypeIdAndData(config.Generator$BelowEdge.mat.getId(), config.Generator$BelowEdge.data, true);
								topBlock.setTypeIdAndData(config.Generator$Edge.mat.getId(), config.Generator$Edge.data, true);
							}
						}
					}
				}
			} catch (Exception e) {
				// An exception ends the work on the rest of this chunk's columns and is only
				// printed.
				e.printStackTrace();
			}
		}

	}

}
