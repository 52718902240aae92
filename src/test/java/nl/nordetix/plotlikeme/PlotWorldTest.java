/*
 * Checks the blocks the plot generator puts in a world and the events the plugin cancels there,
 * all around plot (0, 0) of a world made fresh for each test. Block checks read chosen columns
 * back through column. Event checks fire an event through the plugin manager with cancelled and
 * then read its flag. Each event is also fired in a world without the generator, where none is
 * cancelled.
 */
package nl.nordetix.plotlikeme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.junit.jupiter.api.Test;

/**
 * Plot (0, 0) spans x and z 0 to 31; x 32 to 34 and -3 to -1 are roads.
 */
class PlotWorldTest extends PlotServer {

	/**
	 * The block types of a column at y 0, 1, 50, 51, 63, 64 and 65.
	 */
	String column(World world, int x, int z) {
		StringBuilder types = new StringBuilder();
		// These heights sample each layer: bedrock at 0, stone from 1 to 50, dirt from 51 to 63,
		// the surface at 64 and what stands on it at 65.
		for (int y : new int[] { 0, 1, 50, 51, 63, 64, 65 }) {
			types.append(world.getBlockAt(x, y, z).getType()).append(' ');
		}
		return types.toString().trim();
	}

	boolean cancelled(Event event) {
		// The event passes through the registered listeners before its flag is read.
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	@Test
	void generatedColumns() {
		// (5, 5) is inside the plot, with a grass surface. (31, 5) and (5, -4) are plot borders, z
		// -4 being the last row of plot (0, -1), each with stone under a slab. (-2, 5) and the
		// crossing (33, 33) are wooden road.
		assertEquals("BEDROCK STONE STONE DIRT DIRT GRASS AIR", column(world, 5, 5));
		assertEquals("BEDROCK STONE STONE DIRT DIRT STONE STEP", column(world, 31, 5));
		assertEquals("BEDROCK STONE STONE DIRT DIRT STONE STEP", column(world, 5, -4));
		assertEquals("BEDROCK STONE STONE DIRT DIRT WOOD AIR", column(world, -2, 5));
		assertEquals("BEDROCK STONE STONE DIRT DIRT WOOD AIR", column(world, 33, 33));
	}

	@Test
	void aChangedLayerOrMaterialShowsInANewWorld() throws Exception {
		server.stop();
		// Each text is swapped for the one after it: the dirt layer ends at 60, roads become dirt
		// with data 2, Edge gets a number and BelowEdge a misspelt name.
		edit("Config.yml", "max: 63", "max: 60", "Road: WOOD:0", "Road: dirt:2", "Edge: STEP:0", "Edge: 5", "BelowEdge: STONE:0", "BelowEdge: STONEE:0");
		start();
		// With max 60, y 63 is air while the surface at 64 stays, the road's dirt carrying data 2.
		assertEquals("BEDROCK STONE STONE DIRT AIR DIRT AIR", column(world, 33, 5));
		assertEquals(2, world.getBlockAt(33, 64, 5).getData());
		assertEquals("BEDROCK STONE STONE DIRT AIR GRASS AIR", column(world, 5, 5));
		// An unknown material is AIR; a value that is no material at all keeps the default.
		assertEquals("BEDROCK STONE STONE DIRT AIR AIR STEP", column(world, 31, 5));
	}

	@Test
	void buildProtection() {
		// Bob becomes Ann's friend, Cy holds no nodes, and Max holds only plotlikeme.bypass.
		run("join Ann " + PLAYER, "join Bob", "join Cy", "join Max plotlikeme.bypass", "Ann goto 5 5", "Ann /plot claim", "Ann /plot addfriend Bob");
		assertEquals("Ann place at PlotWorld (5, 65, 5): allowed\n", run("Ann place 5 65 5 STONE"));
		assertEquals("STONE", world.getBlockAt(5, 65, 5).getType().name());
		assertEquals("Bob break at PlotWorld (5, 65, 5): allowed\n", run("Bob break 5 65 5"));
		assertEquals("AIR", world.getBlockAt(5, 65, 5).getType().name());
		String refused = "[Cy] \u00a7c[PlotLikeMe]\u00a7b You are not allowed to build here.\nCy break at PlotWorld (5, 64, 5): refused\n";
		// A refused player gets the message before the server's refusal line, and the block stays
		// grass.
		assertEquals(refused, run("Cy break 5 64 5"));
		assertEquals("GRASS", world.getBlockAt(5, 64, 5).getType().name());
		// Ann is refused on the road at x 33, in the unclaimed plot at x 40, and at the bedrock
		// layer, y 0, of her own plot.
		assertTrue(run("Ann break 33 64 5").endsWith("refused\n"));
		assertTrue(run("Ann break 40 64 5").endsWith("refused\n"));
		assertTrue(run("Ann break 5 0 5").endsWith("refused\n"));
		// bypass lets Max build on the road.
		assertTrue(run("Max break 33 64 5").endsWith("allowed\n"));
		assertTrue(cancelled(new PlayerBucketFillEvent(server.getPlayerExact("Cy"), world.getBlockAt(5, 64, 5), BlockFace.UP)));
		assertFalse(cancelled(new PlayerBucketEmptyEvent(server.getPlayerExact("Bob"), world.getBlockAt(5, 64, 5), BlockFace.UP)));
		assertTrue(cancelled(new PlayerBucketEmptyEvent(server.getPlayerExact("Bob"), world.getBlockAt(32, 64, 5), BlockFace.UP)));
		// This differs from the allowed empty only in its block, x 31, and its EAST face, whose
		// neighbour is road at x 32.
		assertTrue(cancelled(new PlayerBucketEmptyEvent(server.getPlayerExact("Bob"), world.getBlockAt(31, 64, 5), BlockFace.EAST)));
	}

	@Test
	void worldProtection() throws Exception {
		World lobby = server.createWorld("Lobby");
		for (World in : new World[] { world, lobby }) {
			boolean plotWorld = in == world;
			// The piston at 29 pushes 30 and 31 east, which would move 31 onto road at x 32; the
			// one at 28 only moves 29 to 30, inside the plot.
			assertEquals(plotWorld, cancelled(new BlockPistonExtendEvent(in.getBlockAt(29, 65, 5), Arrays.asList(in.getBlockAt(30, 65, 5), in.getBlockAt(31, 65, 5)), BlockFace.EAST)));
			assertFalse(cancelled(new BlockPistonExtendEvent(in.getBlockAt(28, 65, 5), Arrays.asList(in.getBlockAt(29, 65, 5)), BlockFace.EAST)));
			// Flow from the plot into the road is cancelled; flow the other way is not.
			assertEquals(plotWorld, cancelled(new BlockFromToEvent(in.getBlockAt(31, 65, 5), in.getBlockAt(32, 65, 5))));
			assertFalse(cancelled(new BlockFromToEvent(in.getBlockAt(32, 65, 5), in.getBlockAt(31, 65, 5))));
			// z -1 is road and z 0 plot; in the burn checks, x -3 is road and x -4 the border of
			// plot (-1, 0).
			assertEquals(plotWorld, cancelled(new BlockIgniteEvent(in.getBlockAt(5, 65, -1))));
			assertFalse(cancelled(new BlockIgniteEvent(in.getBlockAt(5, 65, 0))));
			assertEquals(plotWorld, cancelled(new BlockBurnEvent(in.getBlockAt(-3, 65, 5))));
			assertFalse(cancelled(new BlockBurnEvent(in.getBlockAt(-4, 65, 5))));
			List<BlockState> tree = new ArrayList<BlockState>();
			for (int x = 30; x < 34; x++) {
				tree.add(new BlockState(in.getBlockAt(x, 70, 5)));
			}
			// Growth itself is not cancelled. In the plot world, the parts at x 32 and 33, on the
			// road, are dropped from the list, leaving 30 and 31 in order.
			assertFalse(cancelled(new StructureGrowEvent(in, tree)));
			assertEquals(plotWorld ? 2 : 4, tree.size());
			assertEquals(30, tree.get(0).getLocation().getBlockX());
			// Explosions are cancelled anywhere in the plot world and never in the lobby.
			assertEquals(plotWorld, cancelled(new ExplosionPrimeEvent(() -> in)));
			assertEquals(plotWorld, cancelled(new EntityExplodeEvent(() -> in)));
		}
	}
}
