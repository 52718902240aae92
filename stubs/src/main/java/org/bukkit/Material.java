// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit;

import java.util.Locale;

/**
 * The block types the plugin names, with their classic numeric ids.
 */
public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), WOOD(5), BEDROCK(7), STEP(44);

	private final int id;

	private Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * The material with exactly this name, or null.
	 */
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}

	/**
	 * The material with this id, or null; the server reads stored blocks back through it.
	 */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}

	/**
	 * Like getMaterial(String), in any case.
	 */
	public static Material matchMaterial(String name) {
		return getMaterial(name.toUpperCase(Locale.ENGLISH));
	}
}
