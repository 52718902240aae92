/*
 * Holds the plugin settings as public fields with defaults, built through the Configurable_v1 base
 * with this class. After the base load, load writes four default layers when the layer section is
 * empty and saves them. getGeneratorLayers turns each key of that section into a GeneratorLayer
 * for the chunk generator.
 */
package nl.nordetix.plotlikeme.storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import nl.nordetix.config.Configurable_v1;
import nl.nordetix.plotlikeme.generator.GeneratorLayer;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Contains the data used in the config and provide some useful methods for
 * retrieving it.
 */
public class Config extends Configurable_v1 {

	public ConfigurationSection Generator$Layers;

	public Config(JavaPlugin plugin) {
		super(plugin, Config.class);
	}

	public MatS Generator$Edge = new MatS(Material.STEP);
	public MatS Generator$BelowEdge = new MatS(Material.STONE);
	public MatS Generator$Road = new MatS(Material.WOOD);

	public int Size$RoadWidth = 3;
	public int Size$PlotLength = 32;
	public int Size$PlotWidth = 32;

	public List<String> Worlds = Arrays.asList(new String[] { "PlotWorld" });

	@Override
	public void load() {
		super.load();

		// Setup default layers
		if (Generator$Layers.getKeys(false).size() == 0) {
			Generator$Layers.set("bedrock$min", 0);
			Generator$Layers.set("bedrock$max", 0);
			Generator$Layers.set("bedrock$block", Material.BEDROCK.name());
			Generator$Layers.set("stone$min", 1);
			Generator$Layers.set("stone$max", 50);
			Generator$Layers.set("stone$block", Material.STONE.name());
			Generator$Layers.set("dirt$min", 51);
			Generator$Layers.set("dirt$max", 63);
			Generator$Layers.set("dirt$block", Material.DIRT.name());
			Generator$Layers.set("grass$min", 64);
			Generator$Layers.set("grass$max", 64);
			Generator$Layers.set("grass$block", Material.GRASS.name());
			save();
		}

	}

	public List<GeneratorLayer> getGeneratorLayers() {
		List<GeneratorLayer> layers = new ArrayList<GeneratorLayer>();
		Set<String> keys = Generator$Layers.getKeys(false);
		for (String key : keys) {
			int min = Generator$Layers.getInt(key + "$min", -1);
			int max = Generator$Layers.getInt(key + "$max", -1);
			Material block = Material.matchMaterial(Generator$Layers.getString(key + "$block", "AIR"));
			// A layer is dropped if min or max is missing (read as -1), if min exceeds max, or if
			// the block is unknown or AIR; e.g. dirt with min 51, max 63 and DIRT gives a layer 13
			// blocks high.
			if (block != null && min != -1 && max != -1 && min <= max && block != Material.AIR) {
				layers.add(new GeneratorLayer(key, min, max, block));
			}
		}
		return layers;
	}

}
