package nl.nordetix.plotlikeme.storage;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import nl.nordetix.plotlikeme.PlotLikeMe;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Plot storage container.
 */
public class PlotStorage {

	private final PlotLikeMe plugin;
	private final Config config;

	private final File folder;
	/**
	 * One WorldStorage per configured world name, filled by load(). A world whose file could not
	 * be created or read gets no entry, and is no plot world for the methods below.
	 */
	private final HashMap<String, WorldStorage> storage = new HashMap<String, WorldStorage>();

	/**
	 * Initializes the PlotStorage.
	 * 
	 * @param plotLikeMe
	 *            The main for this plugin
	 */
	public PlotStorage(PlotLikeMe plotLikeMe) {
		plugin = plotLikeMe;
		config = plugin.getConfigFile();
		folder = new File(plugin.getDataFolder() + File.separator + "Storage");
	}

	/**
	 * Loads all the plots for each world.
	 */
	public void load() {
		if (!folder.exists()) {
			folder.mkdir();
		}
		for (String world : config.Worlds) {
			try {
				File xmlFile = new File(folder, world + ".xml");
				if (!xmlFile.exists()) {
					// An empty file is created first. If loading an empty file then fails, that is
					// logged as a possible first run, and the world still gets its storage entry.
					xmlFile.createNewFile();
				}
				WorldStorage worldStorage = new WorldStorage(xmlFile);
				try {
					worldStorage.load();
				} catch (Exception e) {
					// A file with plots in it that fails to load is reported below and left alone,
					// so that no save writes over it.
					if (xmlFile.length() != 0) {
						throw e;
					}
					plugin.getLogger().info("Plots not loaded for " + world + ", maybe it is the first time running?");
				}
				storage.put(world, worldStorage);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Saves all the plots for all worlds.
	 */
	public void save() {
		// A failure while saving one world is printed and does not stop the other worlds from
		// saving.
		for (String world : storage.keySet()) {
			try {
				storage.get(world).save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Find the plot's position from a location.
	 * 
	 * @param world
	 *            The world of this plot
	 * @param loc
	 *            The location that defines the plot
	 * @return The PlotPosition for this location
	 */
	public PlotPosition getPlotPosition(World world, Location loc) {
		// Returns null when the location is on a road. Each grid cell is plot size plus road
		// width. With the defaults 32+3=35, offsets 0-31 are plot and 32-34 are road.
		int valx = loc.getBlockX();
		int valz = loc.getBlockZ();
		int pathsize = config.Size$RoadWidth;
		int width = config.Size$PlotWidth + pathsize;
		int length = config.Size$PlotLength + pathsize;
		int modulox = valx + Math.abs((valx / width) * (2 * width));
		int moduloz = valz + Math.abs((valz / width) * (2 * length));
		int leftx = modulox % width;
		int leftz = moduloz % length;
		// A negative coordinate leaves a negative remainder. Adding the cell size once brings it
		// into 0..size-1, e.g. valx=-1 gives leftx 34.
		if (leftx < 0) {
			leftx = ((leftx + width) % width);
		}
		if (leftz < 0) {
			leftz = ((leftz + length) % length);
		}
		// Removing the offset first makes the division exact, so negatives round down: valx=-1
		// gives x=-1, not 0.
		int x = (valx - leftx) / width;
		int z = (valz - leftz) / length;
		// The location is in a plot only when both offsets fall inside the plot area.
		if (leftx < config.Size$PlotWidth && leftz < config.Size$PlotLength) {
			return new PlotPosition(x, z);
		}
		return null;
	}

	/**
	 * Finds the bottom location of a plot.
	 * 
	 * @param world
	 *            The world of this plot
	 * @param plot
	 *            The plot's position
	 * @return The bottomloc of this plot
	 */
	public Location getPlotBottomLoc(World world, PlotPosition plot) {
		int px = plot.getX();
		int pz = plot.getZ();

		int pathWidth = config.Size$RoadWidth;
		// Lowest corner at y 1. Plot (1, 0) with the defaults starts at x 35, z 0.
		int x = (px * (config.Size$PlotWidth + pathWidth));
		int z = (pz * (config.Size$PlotLength + pathWidth));
		return new Location(world, x, 1, z);
	}

	/**
	 * Find the top location of a plot.
	 * 
	 * @param world
	 *            The world of this plot
	 * @param plot
	 *            The plot's position
	 * @return The toploc of this plot
	 */
	public Location getPlotTopLoc(World world, PlotPosition plot) {
		int px = plot.getX();
		int pz = plot.getZ();

		int pathWidth = config.Size$RoadWidth;
		// Highest corner, inclusive, at y 255. Plot (1, 0) with the defaults ends at x 35+31=66, z
		// 31.
		int x = (px * (config.Size$PlotWidth + pathWidth) + config.Size$PlotWidth - 1);
		int z = (pz * (config.Size$PlotLength + pathWidth) + config.Size$PlotLength - 1);
		return new Location(world, x, 255, z);
	}

	/**
	 * Retrieves the plot data which can be found at the plot position of the
	 * given location.
	 * 
	 * @param world
	 *            The world which is used to retrieve the data from
	 * @param plotPosition
	 *            The plot's position which is used to retrieve the data from
	 * @return The plot data if it is found, null if it isn't found
	 */
	public Plot getPlot(World world, PlotPosition plotPosition) {
		// Returns null for any world without storage.
		if (storage.containsKey(world.getName())) {
			return storage.get(world.getName()).get(plotPosition);
		}
		return null;
	}

	/**
	 * Save the data of a claimed plot.
	 * 
	 * @param world
	 *            The world of this plot
	 * @param plot
	 *            The plot to save the data of
	 */
	public void setPlot(String world, Plot plot) {
		// Unlike getPlot, a world without storage is rejected with an exception rather than
		// ignored.
		if (!storage.containsKey(world)) {
			throw new InvalidParameterException("Not a plot world!");
		}
		WorldStorage worldStorage = storage.get(world);
		worldStorage.setPlot(plot);
	}

	/**
	 * Remove the data of a unclaimed plot.
	 * 
	 * @param world
	 *            The world of this plot
	 * @param plot
	 *            The plot to remove the data of
	 */
	public void removePlot(String world, Plot plot) {
		if (!storage.containsKey(world)) {
			throw new InvalidParameterException("Not a plot world!");
		}
		WorldStorage worldStorage = storage.get(world);
		worldStorage.removePlot(plot);
	}

	/**
	 * Find the number of claimed plots in a world by a UUID.
	 * 
	 * @param world
	 *            The world to find the plots in
	 * @param target
	 *            The UUID of the owner
	 * @return The number of plots which are claimed of this UUID
	 */
	public int getClaimedAmount(String world, UUID target) {
		if (!storage.containsKey(world)) {
			throw new InvalidParameterException("Not a plot world!");
		}
		return storage.get(world).getClaimedAmount(target);
	}

	/**
	 * Find a plot by it's owner in a world.
	 * 
	 * @param world
	 *            The world to find the plots in
	 * @param target
	 *            The UUID of the owner
	 * @return A list with the plots or an empty list if no plots are found
	 */
	public List<Plot> findPlots(String world, UUID target) {
		if (!storage.containsKey(world)) {
			throw new InvalidParameterException("Not a plot world!");
		}
		return storage.get(world).findPlots(target);
	}

}
