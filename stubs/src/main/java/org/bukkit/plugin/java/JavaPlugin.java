// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.Plugin;

/**
 * The main class of a plugin, named in its plugin.yml. The server sets it up before onEnable.
 */
public abstract class JavaPlugin implements Plugin {

	private Server server;
	private File dataFolder;
	private ClassLoader classLoader;
	private Map<String, PluginCommand> commands;
	private Logger logger;

	/**
	 * Called by the server once, right after it created the plugin; commands are keyed in lower
	 * case.
	 */
	public final void initialize(Server server, String name, File dataFolder, ClassLoader classLoader, Map<String, PluginCommand> commands) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.classLoader = classLoader;
		this.commands = commands;
		this.logger = Logger.getLogger(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/**
	 * Null when the plugin has no generator for that world.
	 */
	public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
		return null;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/**
	 * A file from the plugin's jar, or null when absent.
	 */
	public InputStream getResource(String filename) {
		return classLoader.getResourceAsStream(filename);
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * A command of this plugin's plugin.yml, in any case, or null.
	 */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase(Locale.ENGLISH));
	}

	public Server getServer() {
		return server;
	}
}
