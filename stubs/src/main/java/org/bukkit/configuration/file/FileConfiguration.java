// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * The root section of a configuration file, written as block-style YAML.
 */
public class FileConfiguration extends ConfigurationSection {

	public Options options() {
		return new Options();
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(toMap(), writer);
		}
	}

	public class Options {

		/**
		 * The character that splits paths from now on.
		 */
		public Options pathSeparator(char separator) {
			pathSeparator = separator;
			return this;
		}
	}
}
