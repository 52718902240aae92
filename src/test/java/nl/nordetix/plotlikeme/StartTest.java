/*
 * Checks what a start of the plugin writes and what survives a stop and start in the same
 * temporary folder: the files written, settings edited between runs, plots reloaded from storage,
 * and a storage file that fails to parse. Tests that edit files stop the server first and start it
 * again afterwards, so the edits are made while no plugin runs.
 */
package nl.nordetix.plotlikeme;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class StartTest extends PlotServer {

	@Test
	void startWritesItsFilesAndTheCommandReachesPlotCommand() {
		for (String name : new String[] { "Config.yml", "Language.yml", "Readme.txt", "Storage/PlotWorld.xml" }) {
			assertTrue(new File(folder, "plugins/PlotLikeMe/" + name).isFile(), name);
		}
		assertTrue(new File(folder, "plugins/PlotLikeMe/Readme.txt").length() > 0);
		assertEquals("PlotLikeMe is under construction! No console support yet!\n", run("/PlotLikeMe"));
	}

	@Test
	void changedSettingsAreUsedAfterTheNextStart() throws Exception {
		server.stop();
		// PlotWidth 10 makes the grid repeat every 13 blocks, so x 11 is road; Other replaces
		// PlotWorld in the world list.
		edit("Config.yml", "PlotWidth: 32", "PlotWidth: 10", "- PlotWorld", "- Other");
		// Renames the Claim subcommand to Take and changes the claim message.
		edit("Language.yml", "  Claim: Claim", "  Claim: Take", "You claimed this plot.", "Yours now.");
		start("Other:PlotLikeMe");
		String out = run("join Ann " + PLAYER, "Ann goto 11 5", "Ann /plot take", "Ann goto 5 5", "Ann /plot take");
		assertTrue(out.contains("Ann stands at Other (11, 65, 5) on WOOD"), out);
		assertTrue(out.contains("You are not standing in a plot."), out);
		assertTrue(out.contains("[Ann] \u00a7c[PlotLikeMe]\u00a7b Yours now."), out);
	}

	@Test
	void aClaimedPlotWithItsNameAndFriendIsBackAfterRestart() throws Exception {
		// Checks that Cid's name-based offline UUID starts with a digit before Cid is used as a
		// friend.
		assertTrue(Character.isDigit(UUID.nameUUIDFromBytes("OfflinePlayer:Cid".getBytes(StandardCharsets.UTF_8)).toString().charAt(0)));
		run("join Ann " + PLAYER, "join Cid", "join Dee", "Ann goto 5 5", "Ann /plot claim", "Ann /plot setname Home", "Ann /plot addfriend Cid", "Ann /plot addfriend Dee");
		server.stop();
		start();
		// Cid rejoins with the same name-based UUID, and the stored friend entry lets him place.
		String out = run("join Bo plotlikeme.use plotlikeme.info", "Bo goto 5 5", "Bo /plot info", "join Cid", "Cid place 5 65 5 STONE");
		assertTrue(out.contains("Plot is owned by Ann"), out);
		assertTrue(out.contains("Plot is named Home"), out);
		assertTrue(out.contains("Cid place at PlotWorld (5, 65, 5): allowed"), out);
		// Dee is offline now, yet removal by name finds her; the second attempt finds no friend
		// left.
		out = run("join Ann " + PLAYER, "Ann goto 5 5", "Ann /plot removefriend Dee", "Ann /plot removefriend Dee");
		assertTrue(out.contains("Friend is removed from this plot."), out);
		assertTrue(out.contains("No friend found with that name."), out);
	}

	@Test
	void aStorageFileThatCannotBeReadIsNotSavedOver() throws Exception {
		run("join Ann " + PLAYER, "Ann goto 5 5", "Ann /plot claim");
		server.stop();
		// Dropping the closing tag makes the XML fail to parse on the next start.
		edit("Storage/PlotWorld.xml", "</Plots>", "");
		File file = new File(folder, "plugins/PlotLikeMe/Storage/PlotWorld.xml");
		byte[] plots = Files.readAllBytes(file.toPath());
		start();
		String out = run("join Ann " + PLAYER, "Ann goto 5 5", "Ann /plot info", "Ann place 5 65 5 STONE");
		// The parse failure causes no command error; the unreadable plot is not loaded, so Ann's
		// place on it is refused.
		assertTrue(!out.contains("Could not run") && out.endsWith("refused\n"), out);
		server.stop();
		// Stopping again must leave the broken file byte for byte as it was.
		assertArrayEquals(plots, Files.readAllBytes(file.toPath()));
	}
}
