/*
 * Holds one terrain layer read from the config: a name, the inclusive height range low to high,
 * and the block that the chunk generator fills that range with.
 */
package nl.nordetix.plotlikeme.generator;

import org.bukkit.Material;

public class GeneratorLayer {
	
	private String name;
	private int low;
	private int high;
	private Material block;

	public GeneratorLayer(String name, int low, int high, Material block) {
		this.name = name;
		this.low = low;
		this.high = high;
		this.block = block;
	}
	
	public String getName() {
		return name;
	}
	
	public int getLow() {
		return low;
	}

	public int getHigh() {
		return high;
	}

	public Material getBlock() {
		return block;
	}
	
}
