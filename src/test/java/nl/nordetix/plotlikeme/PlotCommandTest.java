/*
 * Drives the plot command through console lines on a server started fresh in a new folder for each
 * test. Each test checks the messages a subcommand prints and, through later place, break or info
 * lines, what the subcommand changed. Before every test, Ann and Bob join and Ann moves to block
 * (5, 5), inside plot (0, 0). Other players join per test, with the permission nodes written after
 * their names. Plots are 32 blocks wide with 3-block roads, so the grid repeats every 35 blocks,
 * and that spacing fixes the block coordinates the tests walk to.
 */
package nl.nordetix.plotlikeme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Ann stands in plot (0, 0) with every player node; Bob is online with plotlikeme.use alone.
 */
class PlotCommandTest extends PlotServer {

	/**
	 * Nodes for a player who may claim and unclaim plots for the server and read them with info;
	 * there is no claim node among them.
	 */
	static final String ADMIN = "plotlikeme.use plotlikeme.info plotlikeme.serverclaim plotlikeme.serverunclaim";

	@BeforeEach
	void join() {
		// Bob holds only plotlikeme.use, which lets him run the command but, as
		// permissionsAndWorlds shows, not claim.
		run("join Ann " + PLAYER, "join Bob plotlikeme.use", "Ann goto 5 5");
	}

	/**
	 * Asserts that what these console lines print holds the message.
	 */
	void says(String message, String... lines) {
		// run clears the captured console first, so the check sees the output of these lines only,
		// including messages from the earlier lines of the same call.
		String out = run(lines);
		assertTrue(out.contains(message), out);
	}

	@Test
	void helpListsTheTopicsOfTheNodesHeld() {
		run("join Cy plotlikeme.use plotlikeme.claim");
		// With only use and claim, Cy gets the Claim and help topics and nothing more, so topics
		// of nodes Cy lacks are left out; /plot with no subcommand prints the same list.
		String help = "[Cy] Use /PlotLikeMe Claim to get a plot for yourself.\n[Cy] Use /PlotLikeMe help to show this list.\n";
		assertEquals(help, run("Cy /plot"));
		assertEquals(help, run("Cy /PlotLikeMe help"));
	}

	@Test
	void claim() {
		// x 40 lies 5 blocks into plot (1, 0), since 40 = 35 + 5, and plotlikeme.claim.1 lets Cy
		// own one plot.
		run("join Cy plotlikeme.use plotlikeme.claim plotlikeme.claim.1", "Cy goto 40 5");
		says("You claimed this plot.", "Cy /plot claim");
		says("Plot is owned by Cy", "Ann goto 40 5", "Ann /plot info");
	}

	@Test
	void unclaim() {
		says("You unclaimed this plot.", "Ann /plot claim", "Ann /plot unclaim");
		says("This plot is not claimed.", "Ann /plot info");
	}

	@Test
	void addFriend() {
		// Friend names are matched in any case: bob finds the online player Bob here, and BOB
		// removes him in removeFriend.
		says("Friend is added to this plot.", "Ann /plot claim", "Ann /plot addfriend bob");
		says("Bob place at PlotWorld (5, 65, 5): allowed", "Bob place 5 65 5 STONE");
	}

	@Test
	void removeFriend() {
		says("Friend is removed from this plot.", "Ann /plot claim", "Ann /plot addfriend Bob", "Ann /plot removefriend BOB");
		says("Bob place at PlotWorld (5, 65, 5): refused", "Bob place 5 65 5 STONE");
	}

	@Test
	void infoOfAPlayerPlotAndAServerPlot() {
		// info prints owner, grid position and name; a plot that was never renamed is named after
		// its position as x-z, here 0-0.
		assertTrue(run("Ann /plot claim", "Ann /plot info").endsWith("owned by Ann\n[Ann] \u00a7c[PlotLikeMe]\u00a7b Position is 0, 0\n[Ann] \u00a7c[PlotLikeMe]\u00a7b Plot is named 0-0\n"));
		run("join Sal " + ADMIN, "Sal goto 40 5", "Sal /plot serverclaim");
		says("Plot is owned by the server", "Sal /plot info");
	}

	@Test
	void list() {
		// Block x -5 is 30 blocks into the plot starting at -35, and z 40 is 5 blocks into the one
		// starting at 35, so the second claim is plot (-1, 1); list prints each plot as x, z and
		// name.
		String out = run("Ann /plot claim", "Ann goto -5 40", "Ann /plot claim", "Ann /plot setname Two", "Ann /plot list");
		assertTrue(out.contains("Your plots are: \n") && out.contains("[Ann] \u00a7b0 0 0-0\n") && out.contains("[Ann] \u00a7b-1 1 Two\n"), out);
	}

	@Test
	void teleportLandsOnTheRoadBesideThePlotsBottomCorner() {
		// Plot (1, -1) starts at block x 35 and z -35; Ann lands one block back on both axes, at
		// (34, -36) on the road, facing 315, and the success message follows the teleport.
		String out = run("Ann /plot teleport 1 -1");
		assertTrue(out.startsWith("[Ann] teleported to PlotWorld (34, 65, -36) facing 315.0\n"), out);
		assertTrue(out.endsWith("You are teleported to the given plot.\n"), out);
	}

	@Test
	void setName() {
		says("Your plot has been renamed.", "Ann /plot claim", "Ann /plot setname Garden");
		says("Plot is named Garden", "Ann /plot info");
	}

	@Test
	void serverClaimAndServerUnclaim() {
		run("join Sal " + ADMIN, "Sal goto 5 5");
		says("You claimed this plot for the server.", "Sal /plot serverclaim");
		says("You are not allowed to build here.", "Ann place 5 65 5 STONE");
		says("You unclaimed this plot.", "Sal /plot serverunclaim");
		says("This plot is not claimed.", "Sal /plot info");
	}

	@Test
	void anyOtherWordMarksThePlotCornersForThePlayerOnly() {
		// An unknown subcommand sends Ann alone bedrock block changes at y 70 above the plot's
		// corners (0, 0) and (31, 31); the world still holds the border slab at (0, 65, 0).
		assertEquals("[Ann] block change at PlotWorld (0, 70, 0) to BEDROCK:0\n[Ann] block change at PlotWorld (31, 70, 31) to BEDROCK:0\n", run("Ann /plot corners"));
		assertEquals("STEP", world.getBlockAt(0, 65, 0).getType().name());
	}

	@Test
	void permissionsAndWorlds() throws Exception {
		run("join Ivo plotlikeme.info plotlikeme.claim plotlikeme.claim.1", "Ivo goto 5 5");
		// Ivo lacks plotlikeme.use, so even help is refused, while Bob has use but no claim node.
		says("You don't have enough permissions to do this.", "Ivo /plot");
		says("You don't have enough permissions to do this.", "Ivo /plot claim");
		says("You don't have enough permissions to do this.", "Bob /plot claim");
		server.stop();
		// After the restart, players join Lobby, the first world, which has no plot generator.
		start("Lobby", "PlotWorld:PlotLikeMe");
		says("You are not in a PlotLikeMe world.", "join Ann " + PLAYER, "Ann /plot claim");
	}

	@Test
	void claimRefusals() {
		// x 33 is road, between plot 0 (blocks 0 to 31) and plot 1 (from 35).
		says("You are not standing in a plot.", "Ann goto 33 5", "Ann /plot claim");
		says("This plot is already claimed.", "Ann goto 5 5", "Ann /plot claim", "Ann /plot claim");
		run("join Nia plotlikeme.use plotlikeme.claim", "Nia goto 40 5");
		// Nia holds claim but no numbered claim node, so her limit is zero.
		says("You claimed your maximum number of plots already.", "Nia /plot claim");
		run("join Two plotlikeme.use plotlikeme.claim plotlikeme.claim.1 plotlikeme.claim.2 plotlikeme.claim.x");
		// Two's limit is 2, from the highest numbered node, and claim.x adds nothing; so the third
		// claim, at x 120, is refused and plot 3 stays free.
		says("You claimed this plot.", "Two goto 40 5", "Two /plot claim", "Two goto 80 5", "Two /plot claim");
		says("You claimed your maximum number of plots already.", "Two goto 120 5", "Two /plot claim");
		run("join All plotlikeme.use plotlikeme.claim plotlikeme.claim.*");
		// x 120, 155, up to 295 reach plots 3 to 8, six claims in all, more than any numbered node
		// here grants, so claim.* lifts the limit at least that far.
		for (int x = 120; x < 330; x += 35) {
			says("You claimed this plot.", "All goto " + x + " 5", "All /plot claim");
		}
	}

	@Test
	void ownershipRefusals() {
		// Eli holds every player node plus serverunclaim, so each refusal below comes from
		// ownership, not from permissions.
		run("Ann /plot claim", "join Eli " + PLAYER + " plotlikeme.serverunclaim", "Eli goto 5 5");
		says("This is not your plot.", "Eli /plot unclaim");
		says("This is not your plot.", "Eli /plot setname Mine");
		says("This is not your plot.", "Eli /plot addfriend Ann");
		says("This is not your plot.", "Eli /plot removefriend Ann");
		says("This is not a server plot.", "Eli /plot serverunclaim");
	}

	@Test
	void friendRefusals() {
		run("Ann /plot claim", "Ann /plot addfriend Bob");
		says("That player is a friend already.", "Ann /plot addfriend Bob");
		// The self check ignores case: ANN is refused as Ann.
		says("You can't add yourself as friend.", "Ann /plot addfriend ANN");
		says("No online player found with that name.", "Ann /plot addfriend Zed");
		// Ann is online but is no friend of her own plot, which gives the friend message and not
		// the online-player one.
		says("No friend found with that name.", "Ann /plot removefriend Ann");
		says("Please give a name to add as a friend.", "Ann /plot addfriend");
		says("Please give a name to remove as a friend.", "Ann /plot removefriend");
	}

	@Test
	void missingOrWrongArguments() {
		says("Use /PlotLikeMe SetName [new name] to rename a plot.", "Ann /plot claim", "Ann /plot setname");
		// teleport needs both coordinates: one number prints the usage line, and two words that
		// are no numbers print the number error.
		says("Use /PlotLikeMe Teleport [plot x] [plot z] to teleport to a plot.", "Ann /plot teleport 1");
		says("The given numbers need to be whole numbers.", "Ann /plot teleport one two");
	}

	@Test
	void theConsoleIsRefused() {
		// Although the console sender holds every permission, the command answers it with a single
		// refusal line.
		assertEquals("PlotLikeMe is under construction! No console support yet!\n", run("/plot claim"));
	}
}
