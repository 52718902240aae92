// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Values under keys in file order. A path is split on the root's separator, and each part but the
 * last names a nested section.
 */
public class ConfigurationSection {

	private final ConfigurationSection root;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	protected char pathSeparator = '.';

	protected ConfigurationSection() {
		root = this;
	}

	private ConfigurationSection(ConfigurationSection root) {
		this.root = root;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public Object get(String path) {
		String[] keys = split(path);
		ConfigurationSection section = parent(keys, false);
		return section == null ? null : section.values.get(keys[keys.length - 1]);
	}

	/**
	 * A null value removes the key; a section is kept as that same object.
	 */
	public void set(String path, Object value) {
		String[] keys = split(path);
		ConfigurationSection section = parent(keys, true);
		if (value == null) {
			section.values.remove(keys[keys.length - 1]);
		} else {
			section.values.put(keys[keys.length - 1], value);
		}
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection(root);
		set(path, section);
		return section;
	}

	/**
	 * With deep, the keys of nested sections follow their section's key, as whole paths.
	 */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			keys.add(entry.getKey());
			if (deep && entry.getValue() instanceof ConfigurationSection) {
				for (String key : ((ConfigurationSection) entry.getValue()).getKeys(true)) {
					keys.add(entry.getKey() + root.pathSeparator + key);
				}
			}
		}
		return keys;
	}

	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null || value instanceof ConfigurationSection ? def : value.toString();
	}

	/**
	 * Empty when the path holds no list.
	 */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	/**
	 * This section as nested maps, for writing out.
	 */
	protected Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			map.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
		}
		return map;
	}

	/**
	 * Takes in nested maps as read, each map becoming a section.
	 */
	protected void putAll(Map<?, ?> map) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Map) {
				ConfigurationSection section = new ConfigurationSection(root);
				section.putAll((Map<?, ?>) value);
				value = section;
			}
			values.put(String.valueOf(entry.getKey()), value);
		}
	}

	private String[] split(String path) {
		return path.split(Pattern.quote(String.valueOf(root.pathSeparator)), -1);
	}

	private ConfigurationSection parent(String[] keys, boolean create) {
		ConfigurationSection section = this;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.values.get(keys[i]);
			if (!(child instanceof ConfigurationSection)) {
				if (!create) {
					return null;
				}
				child = new ConfigurationSection(root);
				section.values.put(keys[i], child);
			}
			section = (ConfigurationSection) child;
		}
		return section;
	}
}
