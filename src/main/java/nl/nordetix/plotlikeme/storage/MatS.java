package nl.nordetix.plotlikeme.storage;

import java.util.Locale;

import nl.nordetix.config.StringSerializable;

import org.bukkit.Material;

/**
 * A material plus a data byte, written as "NAME:data", e.g. "STONE:3".
 */
public class MatS implements StringSerializable {
	public Material mat;
	public byte data;

	public MatS() {
		this(Material.AIR);
	}

	/**
	 * The data part falls back to 0 when it is absent or not a valid byte. The material name may be
	 * in any case; if the lookup throws, as it does for an unknown name, AIR is used.
	 */
	public MatS(String input) {
		String[] splitted = input.split(":");
		if (splitted.length == 1) {
			data = 0;
		} else {
			try {
				data = Byte.valueOf(splitted[1]);
			} catch (Exception e) {
				data = 0;
			}
		}
		try {
			mat = Material.valueOf(splitted[0].toUpperCase(Locale.ENGLISH));
		} catch (Exception e) {
			mat = Material.AIR;
		}
	}

	public MatS(Material material) {
		this(material, (byte) 0);
	}

	public MatS(Material material, byte data) {
		mat = material;
		this.data = data;
	}

	/**
	 * Parses like the String constructor, but returns null instead of AIR when the material lookup
	 * throws.
	 */
	public static MatS valueOf(String input) {
		MatS s = new MatS();
		String[] splitted = input.split(":");
		if (splitted.length == 1) {
			s.data = 0;
		} else {
			try {
				s.data = Byte.valueOf(splitted[1]);
			} catch (Exception e) {
				s.data = 0;
			}
		}
		try {
			s.mat = Material.valueOf(splitted[0].toUpperCase(Locale.ENGLISH));
		} catch (Exception e) {
			return null;
		}
		return s;
	}

	/**
	 * This is the same "NAME:data" form that valueOf reads back.
	 */
	public String name() {
		return mat.name() + ":" + data;
	}

	@Override
	public String serialize() {
		return name();
	}
}
