/*
 * Guards block changes in the worlds listed in config.Worlds and leaves all other worlds alone,
 * since each handler returns at once for those. Player actions (breaking, placing, filling and
 * emptying buckets) pass only when storage maps the block to a plot position, returns a Plot for
 * it, and the player is that plot's owner or one of its friends; players with the bypass
 * permission skip these checks. Changes with no player behind them (pistons, tree growth, liquid
 * flow and fire) are cancelled or trimmed where they reach a location with no plot position, and
 * explosions are cancelled outright. Denied player actions are sent the NotAllowedToBuild text
 * through plugin.send before the event is cancelled.
 */
package nl.nordetix.plotlikeme;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import nl.nordetix.plotlikeme.storage.Config;
import nl.nordetix.plotlikeme.storage.Language;
import nl.nordetix.plotlikeme.storage.Plot;
import nl.nordetix.plotlikeme.storage.PlotPermissions;
import nl.nordetix.plotlikeme.storage.PlotPosition;
import nl.nordetix.plotlikeme.storage.PlotStorage;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.world.StructureGrowEvent;

public class PlotListener implements Listener {

	private PlotLikeMe plugin;
	private Config config;
	private PlotStorage storage;
	private Language language;

	/**
	 * Config, storage and language are fetched once here, so the plugin must have loaded them
	 * before this listener is built; onEnable runs setupConfigs first for that reason, or these
	 * fields would hold null.
	 */
	public PlotListener(PlotLikeMe plotLikeMe){
		plugin = plotLikeMe;
		config = plugin.getConfigFile();
		storage = plugin.getPlotStorage();
		language = plugin.getLanguage();
	}
	
	/**
	 * With ignoreCancelled, events that another listener has already cancelled never reach this
	 * handler. The checks run cheapest first: world, bypass, height, plot position, plot, then
	 * membership.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onBreak(BlockBreakEvent event){
		//Check if we have to use PlotLikeMe's event manager
		World world = event.getBlock().getWorld();
		if(!config.Worlds.contains(world.getName())){ return; }
		Player player = event.getPlayer();
		//Check if our Player has Bypass permission.
		if(player.hasPermission(PlotPermissions.BYPASS.getPermission())){ return; }
		Location blockLoc = event.getBlock().getLocation();
		// Blocks at height 0 are refused to every player without bypass, even inside their own
		// plot.
		if(blockLoc.getBlockY() == 0){
			plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
		}
        // Null means the location maps to no plot position at all, so nobody without bypass may
        // build there.
        PlotPosition plotPos = storage.getPlotPosition(world, blockLoc);
        if(plotPos == null){
        	plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
        }
        // A plot position can exist with no stored Plot for it; such a spot is closed to everyone
        // without bypass until a Plot is stored.
        Plot plot = storage.getPlot(world, plotPos);
        if(plot == null){
        	plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
        }
        UUID userID = player.getUniqueId();
        // Access needs only one of the two: an owner that matches by UUID equality, or the UUID
        // being in the friends list.
        if(!plot.getOwner().equals(userID) && !plot.getFriends().contains(userID)){
        	plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
        }
	}
	
	/**
	 * Same rules as onBreak, applied to the location of the placed block.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onPlace(BlockPlaceEvent event){
		//Check if we have to use PlotLikeMe's event manager
		World world = event.getBlock().getWorld();
		if(!config.Worlds.contains(world.getName())){ return; }
		Player player = event.getPlayer();
		//Check if our Player has Bypass permission.
		if(player.hasPermission(PlotPermissions.BYPASS.getPermission())){ return; }
		Location blockLoc = event.getBlock().getLocation();
		if(blockLoc.getBlockY() == 0){
			plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
		}
        PlotPosition plotPos = storage.getPlotPosition(world, blockLoc);
        if(plotPos == null){
        	plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
        }
        Plot plot = storage.getPlot(world, plotPos);
        if(plot == null){
        	plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
        }
        UUID userID = player.getUniqueId();
        if(!plot.getOwner().equals(userID) && !plot.getFriends().contains(userID)){
        	plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
        }
	}
	
	/**
	 * Each moved block is tested at its destination, one block further in the push direction; for
	 * example, a block at x=10 pushed east is tested at x=11. One bad destination cancels the
	 * whole push. Ownership is not compared, and no message is sent because no player is involved.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onPistonPush(BlockPistonExtendEvent event){
		//Check if we have to use PlotLikeMe's event manager
		World world = event.getBlock().getWorld();
		if(!config.Worlds.contains(world.getName())){ return; }
		for(Block block : event.getBlocks()){
			PlotPosition plotPos = storage.getPlotPosition(event.getBlock().getWorld(), block.getRelative(event.getDirection()).getLocation());
			if(plotPos == null){
	        	event.setCancelled(true);
				return;
	        }
		}
	}
	
	/**
	 * Filling tests the clicked block itself. When there is no clicked block, the event is left
	 * untouched.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onBucket(PlayerBucketFillEvent event){
		//Check if we have to use PlotLikeMe's event manager
		World world = event.getPlayer().getWorld();
		if(!config.Worlds.contains(world.getName())){ return; }
		if(event.getBlockClicked() == null){  return; }
		Player player = event.getPlayer();
		//Check if our Player has Bypass permission.
		if(player.hasPermission(PlotPermissions.BYPASS.getPermission())){ return; }
		Location blockLoc = event.getBlockClicked().getLocation();
		if(blockLoc.getBlockY() == 0){
			plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
		}
		
        PlotPosition plotPos = storage.getPlotPosition(world, blockLoc);
        if(plotPos == null){
        	plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
        }
        Plot plot = storage.getPlot(world, plotPos);
        if(plot == null){
        	plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
        }
        UUID userID = player.getUniqueId();
        if(!plot.getOwner().equals(userID) && !plot.getFriends().contains(userID)){
        	plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
        }
	}
	
	@EventHandler(ignoreCancelled = true)
	public void onBucket(PlayerBucketEmptyEvent event){
		//Check if we have to use PlotLikeMe's event manager
		World world = event.getPlayer().getWorld();
		if(!config.Worlds.contains(world.getName())){ return; }
		if(event.getBlockClicked() == null){  return; }
		Player player = event.getPlayer();
		//Check if our Player has Bypass permission.
		if(player.hasPermission(PlotPermissions.BYPASS.getPermission())){ return; }
		// The liquid lands beside the clicked block, on the clicked face, so that block is checked.
		Location blockLoc = event.getBlockClicked().getRelative(event.getBlockFace()).getLocation();
		if(blockLoc.getBlockY() == 0){
			plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
		}
		
        PlotPosition plotPos = storage.getPlotPosition(world, blockLoc);
        if(plotPos == null){
        	plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
        }
        Plot plot = storage.getPlot(world, plotPos);
        if(plot == null){
        	plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
        }
        UUID userID = player.getUniqueId();
        if(!plot.getOwner().equals(userID) && !plot.getFriends().contains(userID)){
        	plugin.send(player, language.NotAllowedToBuild);
			event.setCancelled(true);
			return;
        }
	}
	
	/**
	 * Growth is trimmed, not cancelled. Block states outside every plot position are removed from
	 * the event's own list, so the part inside plots still grows. Removing through the iterator
	 * keeps the loop valid while the list shrinks.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onGrow(StructureGrowEvent event){
		//Check if we have to use PlotLikeMe's event manager
		World world = event.getWorld();
		if(!config.Worlds.contains(world.getName())){ return; }
		List<BlockState> blocks = event.getBlocks();
		Iterator<BlockState> iterator = blocks.iterator();
		while(iterator.hasNext()){
			BlockState state = iterator.next();
			PlotPosition plotPos = storage.getPlotPosition(world, state.getLocation());
			if(plotPos == null){
	        	iterator.remove();
	        }
		}
	}
	
	/**
	 * Only the destination block is tested, so liquid may flow within and between plot positions
	 * but never out onto locations without one.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onFlow(BlockFromToEvent event){
		//Check if we have to use PlotLikeMe's event manager
		World world = event.getBlock().getWorld();
		if(!config.Worlds.contains(world.getName())){ return; }
		PlotPosition plotPos = storage.getPlotPosition(world, event.getToBlock().getLocation());
		if(plotPos == null){
        	event.setCancelled(true);
        }
	}
	
	/**
	 * Ignition is stopped only where the block has no plot position; fire inside plots is allowed.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onIgnite(BlockIgniteEvent event){
		//Check if we have to use PlotLikeMe's event manager
		World world = event.getBlock().getWorld();
		if(!config.Worlds.contains(world.getName())){ return; }
		PlotPosition plotPos = storage.getPlotPosition(world, event.getBlock().getLocation());
		if(plotPos == null){
        	event.setCancelled(true);
        }
	}
	
	/**
	 * Blocks outside plot positions cannot burn away, even when the fire spread from inside a
	 * plot.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onBurn(BlockBurnEvent event){
		//Check if we have to use PlotLikeMe's event manager
		World world = event.getBlock().getWorld();
		if(!config.Worlds.contains(world.getName())){ return; }
		PlotPosition plotPos = storage.getPlotPosition(world, event.getBlock().getLocation());
		if(plotPos == null){
        	event.setCancelled(true);
        }
	}
	
	/**
	 * Every explosion is refused in managed worlds, plots included. Cancelling the prime stops a
	 * fused explosion before it begins.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onPrime(ExplosionPrimeEvent event){
		//Check if we have to use PlotLikeMe's event manager
		World world = event.getEntity().getWorld();
		if(!config.Worlds.contains(world.getName())){ return; }
		event.setCancelled(true);
	}
	
	/**
	 * Catches explosions that skip the prime event, so no explosion changes blocks in a managed
	 * world.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onExplode(EntityExplodeEvent event){
		//Check if we have to use PlotLikeMe's event manager
		World world = event.getEntity().getWorld();
		if(!config.Worlds.contains(world.getName())){ return; }
		event.setCancelled(true);
	}
}
