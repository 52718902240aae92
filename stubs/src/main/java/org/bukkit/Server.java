// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: loads each plugin from its plugin.yml and enables it, makes the worlds named
 * NAME:PLUGIN with that plugin's generator, and runs console lines (see README.md) until stop.
 */
public class Server {

	private final File folder;
	private final PrintStream console;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<World> worlds = new ArrayList<World>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	/**
	 * The last name of each player who ever joined in this server folder, kept in names.txt as
	 * "UUID NAME" lines, a later line overriding an earlier one.
	 */
	private final Map<UUID, String> names = new HashMap<UUID, String>();
	private final File namesFile;
	private final CommandSender consoleSender = new CommandSender() {

		public void sendMessage(String message) {
			console.println(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public Server(File folder, PrintStream console) throws IOException {
		this.folder = folder;
		this.console = console;
		namesFile = new File(folder, "names.txt");
		if (namesFile.isFile()) {
			for (String line : Files.readAllLines(namesFile.toPath(), StandardCharsets.UTF_8)) {
				names.put(UUID.fromString(line.substring(0, 36)), line.substring(37));
			}
		}
	}

	/**
	 * Run from the server folder: loads plugins/*.jar, makes the worlds named in args, then reads
	 * console lines from standard input.
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		File[] jars = new File("plugins").listFiles();
		if (jars != null) {
			for (File jar : jars) {
				if (jar.getName().endsWith(".jar")) {
					server.loadPlugin(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
				}
			}
		}
		for (String world : args) {
			server.createWorld(world);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
		} while (line != null && server.handle(line));
		if (line == null) {
			server.stop();
		}
	}

	/**
	 * Reads plugin.yml through the plugin's class loader, creates the main class it names and
	 * enables it.
	 */
	public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
		Map<?, ?> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = String.valueOf(description.get("name"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader).getDeclaredConstructor().newInstance();
		Map<String, PluginCommand> own = new HashMap<String, PluginCommand>();
		Object declared = description.get("commands");
		if (declared instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) declared).entrySet()) {
				PluginCommand command = new PluginCommand();
				own.put(lower(entry.getKey()), command);
				commands.put(lower(entry.getKey()), command);
				Object aliases = entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get("aliases") : null;
				if (aliases instanceof List) {
					for (Object alias : (List<?>) aliases) {
						commands.put(lower(alias), command);
					}
				}
			}
		}
		plugin.initialize(this, name, new File(folder, "plugins" + File.separator + name), loader, own);
		plugins.put(name, plugin);
		console.println("Enabling " + name + " " + description.get("version"));
		// Enables the plugin right after creating it, without calling onLoad first, unlike Bukkit,
		// which calls onLoad on every plugin before any plugin is enabled.
		plugin.onEnable();
		return plugin;
	}

	/**
	 * NAME:PLUGIN gets that plugin's generator; a plain NAME stays empty.
	 */
	public World createWorld(String spec) {
		String[] parts = spec.split(":", 2);
		JavaPlugin plugin = parts.length > 1 ? plugins.get(parts[1]) : null;
		World world = new World(parts[0], plugin == null ? null : plugin.getDefaultWorldGenerator(parts[0], null));
		worlds.add(world);
		console.println("World " + parts[0] + (plugin == null ? " without a generator" : " generated by " + parts[1]));
		return world;
	}

	/**
	 * Runs one console line; false once the server has stopped.
	 */
	public boolean handle(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].equals("stop")) {
				stop();
				return false;
			} else if (words[0].startsWith("/")) {
				command(consoleSender, words);
			} else if (words[0].equals("join") && words.length > 1) {
				join(words[1], Arrays.copyOfRange(words, 2, words.length));
			} else if (words.length > 1 && getPlayerExact(words[0]) != null) {
				act(getPlayerExact(words[0]), words);
			} else if (!words[0].isEmpty()) {
				console.println("Unknown line: " + line);
			}
		} catch (RuntimeException e) {
			console.println("Could not run: " + line);
			e.printStackTrace(console);
		}
		return true;
	}

	/**
	 * Disables every plugin.
	 */
	public void stop() {
		// Only disables the plugins; worlds and online players stay, unlike a Bukkit shutdown,
		// which also saves worlds and disconnects players.
		for (Map.Entry<String, JavaPlugin> plugin : plugins.entrySet()) {
			console.println("Disabling " + plugin.getKey());
			plugin.getValue().onDisable();
		}
		plugins.clear();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * The online player with that name, in any case, or null.
	 */
	public Player getPlayerExact(String name) {
		return players.get(lower(name));
	}

	/**
	 * Its name is null for a UUID that no player who ever joined in this server folder has.
	 */
	public OfflinePlayer getOfflinePlayer(UUID uuid) {
		for (Player player : players.values()) {
			if (player.getUniqueId().equals(uuid)) {
				return player;
			}
		}
		return new OfflinePlayer(uuid, names.get(uuid));
	}

	private void join(String name, String[] permissions) {
		World world = worlds.get(0);
		// Every player joins on top of column (0, 0) of the first world, not at the world's spawn
		// location as in Bukkit.
		Location spawn = world.getHighestBlockAt(new Location(world, 0, 0, 0)).getLocation();
		Player player = new Player(name, spawn, new HashSet<String>(Arrays.asList(permissions)), console);
		players.put(lower(name), player);
		try {
			Files.write(namesFile.toPath(), Collections.singletonList(player.getUniqueId() + " " + name), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		console.println(name + " joined at " + spawn);
	}

	private void act(Player player, String[] words) {
		World world = player.getWorld();
		if (words[1].startsWith("/")) {
			command(player, Arrays.copyOfRange(words, 1, words.length));
		} else if (words[1].equals("goto")) {
			Block block = world.getHighestBlockAt(new Location(world, Integer.parseInt(words[2]), 0, Integer.parseInt(words[3])));
			player.setLocation(block.getLocation());
			console.println(player.getName() + " stands at " + block.getLocation() + " on " + block.getRelative(BlockFace.DOWN).getType());
		} else if (words[1].equals("break") || words[1].equals("place")) {
			boolean place = words[1].equals("place");
			Block block = world.getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
			Material material = place ? Material.matchMaterial(words[5]) : Material.AIR;
			if (material == null) {
				console.println("Unknown material: " + words[5]);
				return;
			}
			Event event = place ? new BlockPlaceEvent(block, player) : new BlockBreakEvent(block, player);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				block.setTypeIdAndData(material.getId(), (byte) 0, true);
			}
			console.println(player.getName() + " " + words[1] + " at " + block.getLocation() + (event.isCancelled() ? ": refused" : ": allowed"));
		} else {
			console.println("Unknown line: " + String.join(" ", words));
		}
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].substring(1);
		PluginCommand command = commands.get(lower(label));
		if (command == null) {
			sender.sendMessage("Unknown command: " + label);
		} else {
			command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private static String lower(Object name) {
		return String.valueOf(name).toLowerCase(Locale.ENGLISH);
	}
}
