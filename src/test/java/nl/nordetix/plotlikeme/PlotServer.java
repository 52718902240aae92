package nl.nordetix.plotlikeme;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.World;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the stand-in server in a temporary server folder, with the plugin loaded from its
 * plugin.yml as a jar's would be, and gives back what console lines print.
 */
abstract class PlotServer {

	/**
	 * The nodes of a player who may use every player subcommand, up to 5 claims.
	 */
	static final String PLAYER = "plotlikeme.use plotlikeme.claim plotlikeme.claim.5 plotlikeme.unclaim plotlikeme.addfriend plotlikeme.removefriend plotlikeme.info plotlikeme.list plotlikeme.teleport plotlikeme.setname";

	@TempDir
	File folder;
	Server server;
	World world;
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		start("PlotWorld:PlotLikeMe");
	}

	/**
	 * Starts with these worlds, the first of which players join.
	 */
	void start(String... worlds) throws Exception {
		server = new Server(folder, new PrintStream(console, true, "UTF-8"));
		server.loadPlugin(getClass().getClassLoader());
		world = server.createWorld(worlds[0]);
		for (int i = 1; i < worlds.length; i++) {
			server.createWorld(worlds[i]);
		}
	}

	/**
	 * Runs console lines and returns what they printed.
	 */
	String run(String... lines) {
		console.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return new String(console.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Replaces each text in a file of the plugin's data folder by the one after it.
	 */
	void edit(String file, String... replacements) throws Exception {
		File path = new File(folder, "plugins/PlotLikeMe/" + file);
		String text = new String(Files.readAllBytes(path.toPath()), StandardCharsets.UTF_8);
		for (int i = 0; i < replacements.length; i += 2) {
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		Files.write(path.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
