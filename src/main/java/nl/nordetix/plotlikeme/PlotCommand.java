package nl.nordetix.plotlikeme;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import nl.nordetix.plotlikeme.storage.Config;
import nl.nordetix.plotlikeme.storage.Language;
import nl.nordetix.plotlikeme.storage.Plot;
import nl.nordetix.plotlikeme.storage.PlotPermissions;
import nl.nordetix.plotlikeme.storage.PlotPosition;
import nl.nordetix.plotlikeme.storage.PlotStorage;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.permissions.PermissionAttachmentInfo;

/**
 * Handles /plot subcommands. Subcommand names come from the language file, so they are matched
 * against configured words, not fixed strings.
 */
public class PlotCommand implements CommandExecutor
{
	private PlotLikeMe plugin;
	private Config config;
	private PlotStorage storage;
	private Language language;
	
	public PlotCommand(PlotLikeMe plotLikeMe)
	{
		plugin = plotLikeMe;
		config = plugin.getConfigFile();
		storage = plugin.getPlotStorage();
		language = plugin.getLanguage();
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(sender instanceof Player)
		{
			Player player = (Player) sender;
			return playerCommand(player, cmd, args);
		}
		else
		{
			sender.sendMessage("PlotLikeMe is under construction! No console support yet!");
			// Returning true stops Bukkit from also printing the command's usage text.
			return true;
		}
	}

	@SuppressWarnings("deprecation")
	public boolean playerCommand(Player sender, Command cmd, String[] args)
	{
		// HELP (plotlikeme.use) acts as the base permission. Without it, no subcommand, not even
		// help, is reachable.
		if(!sender.hasPermission(PlotPermissions.HELP.getPermission()))
		{ // No permission?
			plugin.send(sender, language.NotEnoughPermissions);
			return true;
		}
		// Every subcommand, teleport included, works only while the sender stands in a configured
		// plot world.
		if(!config.Worlds.contains(sender.getWorld().getName()))
		{ // Not a plot world?
			plugin.send(sender, language.NotPlotWorld);
			return true;
		}
		
		if(args.length == 0)
		{
			sendHelp(sender);
			return true;
		}

		String command = args[0];
		// Matching is case-insensitive and the first match wins, so two language entries with the
		// same word make the later one unreachable.
		if(command.equalsIgnoreCase(language.Commands$Help))
		{
			sendHelp(sender);
			return true;
		}
		
		if(command.equalsIgnoreCase(language.Commands$Claim))
		{ // Plot Claim
			claim(sender);
			return true;
		}
		if(command.equalsIgnoreCase(language.Commands$Unclaim))
		{ // Plot Unclaim
			unclaim(sender);
			return true;
		}
		if(command.equalsIgnoreCase(language.Commands$AddFriend))
		{ // Plot AddFriend
			addFriend(sender, args);
			return true;
		}
		if(command.equalsIgnoreCase(language.Commands$RemoveFriend))
		{ // Plot RemoveFriend
			removeFriend(sender, args);
			return true;
		}
		if(command.equalsIgnoreCase(language.Commands$Info))
		{ // Plot Info
			info(sender);
			return true;
		}
		if(command.equalsIgnoreCase(language.Commands$List))
		{ // Plot List
			list(sender);
			return true;
		}
		if(command.equalsIgnoreCase(language.Commands$Teleport))
		{ // Plot Teleport
			teleport(sender, args);
			return true;
		}
		if(command.equalsIgnoreCase(language.Commands$SetName))
		{
			setName(sender, args);
			return true;
		}
		if(command.equalsIgnoreCase(language.Commands$ServerClaim))
		{
			serverClaim(sender);
			return true;
		}
		if(command.equalsIgnoreCase(language.Commands$ServerUnclaim))
		{
			serverUnclaim(sender);
			return true;
		}
		
		// Any unrecognised subcommand marks the plot's bottom and top corners with bedrock at
		// y=70. sendBlockChange is client-side only, so the real world is untouched and the marker
		// vanishes when the client reloads those blocks.
		PlotPosition pos = storage.getPlotPosition(sender.getWorld(), sender.getLocation()); // Get plot position
		if(pos != null)
		{ // Mark two opposite corners of the plot with client-side bedrock
			
			World world = sender.getWorld();
			int x1 = storage.getPlotBottomLoc(world, pos).getBlockX();
			int x2 = storage.getPlotTopLoc(world, pos).getBlockX();
			int z1 = storage.getPlotBottomLoc(world, pos).getBlockZ();
			int z2 = storage.getPlotTopLoc(world, pos).getBlockZ();
			
			Location c1 = new Location(world, x1, 70, z1);
			Location c2 = new Location(world, x2, 70, z2);
			
			sender.sendBlockChange(c1, Material.BEDROCK, (byte) 0);
			sender.sendBlockChange(c2, Material.BEDROCK, (byte) 0);
		}
		return true;
	}
	
	private void claim(Player sender)
	{
		if(!sender.hasPermission(PlotPermissions.CLAIM.getPermission()))
		{ // Only allow players who can claim
			plugin.send(sender, language.NotEnoughPermissions);
			return;
		}
		
		// A player with CLAIM but no numeric or ".*" claim node gets 0 here and cannot claim. The
		// count is per world.
		int maxClaimAmount = getMaxAmount(sender, PlotPermissions.CLAIM);
		int claimedAmount = storage.getClaimedAmount(sender.getWorld().getName(), sender.getUniqueId());
		
		// The limit is checked before the position, so a player at the limit gets ClaimedMax even
		// when not standing on a plot.
		if(claimedAmount >= maxClaimAmount)
		{ // Claiming too much
			plugin.send(sender, language.ClaimedMax);
			return;
		}
		
		PlotPosition pos = storage.getPlotPosition(sender.getWorld(), sender.getLocation());
		
		if(pos == null)
		{ // It is not a plot
			plugin.send(sender, language.NotAPlot);
			return;
		}
		
		Plot plot = storage.getPlot(sender.getWorld(), pos);
		if(plot != null)
		{ // Plot is claimed already
			plugin.send(sender, language.PlotClaimedAlready);
			return;
		}
		
		// Claim the plot
		plot = new Plot(sender.getUniqueId(), pos, sender.getWorld().getName());
		
		storage.setPlot(sender.getWorld().getName(), plot);
		
		plugin.send(sender, language.PlotClaimed);
	}
	
	private void unclaim(Player sender)
	{
		if(!sender.hasPermission(PlotPermissions.UNCLAIM.getPermission()))
		{ // Only allow players who can unclaim
			plugin.send(sender, language.NotEnoughPermissions);
			return;
		}
		
		PlotPosition pos = storage.getPlotPosition(sender.getWorld(), sender.getLocation());
		
		if(pos == null)
		{ // It is not a plot
			plugin.send(sender, language.NotAPlot);
			return;
		}
		
		Plot plot = storage.getPlot(sender.getWorld(), pos);
		if(plot == null)
		{ // Plot is not claimed yet
			plugin.send(sender, language.PlotNotClaimed);
			return;
		}
		
		// Only the owning player may unclaim. Server plots go through serverUnclaim.
		if(plot.getOwner().equals(sender.getUniqueId()))
		{ // If the plot owner is the sender
			// Unclaim the plot
			storage.removePlot(sender.getWorld().getName(), plot);
			
			plugin.send(sender, language.PlotUnclaimed);
		}
		else
		{ // If the plot owner wasn't the sender
			plugin.send(sender, language.NotYourPlot);
		}
	}
	
	private void addFriend(Player sender, String[] args)
	{
		if(!sender.hasPermission(PlotPermissions.ADDFRIEND.getPermission()))
		{ // Only allow players who can add friends
			plugin.send(sender, language.NotEnoughPermissions);
			return;
		}
		
		if(args.length < 2)
		{ // No target specified
			plugin.send(sender, language.NoFriendNameGivenAdd);
			return;
		}
		
		// The name is compared before the lookup, so self-friending is refused even when the name
		// is typed in another case.
		if(args[1].equalsIgnoreCase(sender.getName()))
		{ // The player himself
			plugin.send(sender, language.CantFriendSelf);
			return;
		}
		
		// The target must be online to be added. Removal also works for offline friends.
		Player target = plugin.getServer().getPlayerExact(args[1]);
		if(target == null)
		{ // Player not found
			plugin.send(sender, language.NoPlayerFound);
			return;
		}
		
		PlotPosition pos = storage.getPlotPosition(sender.getWorld(), sender.getLocation());
		
		if(pos == null)
		{ // It is not a plot
			plugin.send(sender, language.NotAPlot);
			return;
		}
		
		Plot plot = storage.getPlot(sender.getWorld(), pos);
		if(plot == null)
		{ // Plot is not claimed yet
			plugin.send(sender, language.PlotNotClaimed);
			return;
		}
		
		if(!plot.getOwner().equals(sender.getUniqueId()))
		{ // If the plot owner wasn't the sender:
			plugin.send(sender, language.NotYourPlot);
			return;
		}
		
		if(plot.getFriends().contains(target.getUniqueId()))
		{ // If the friends list contains the new friend:
			plugin.send(sender, language.FriendAlready);
			return;
		}
		
		// Add new friend to the list
		plot.getFriends().add(target.getUniqueId());
		
		plugin.send(sender, language.FriendAdded);
	}
	
	private void removeFriend(Player sender, String[] args)
	{
		if(!sender.hasPermission(PlotPermissions.REMOVEFRIEND.getPermission()))
		{ // Only allow players who can remove friends
			plugin.send(sender, language.NotEnoughPermissions);
			return;
		}
		
		if(args.length < 2)
		{ // No target specified
			plugin.send(sender, language.NoFriendNameGivenRemove);
			return;
		}
		
		PlotPosition pos = storage.getPlotPosition(sender.getWorld(), sender.getLocation());
		
		if(pos == null)
		{ // It is not a plot
			plugin.send(sender, language.NotAPlot);
			return;
		}
		
		Plot plot = storage.getPlot(sender.getWorld(), pos);
		if(plot == null)
		{ // Plot is not claimed yet
			plugin.send(sender, language.PlotNotClaimed);
			return;
		}
		
		if(!plot.getOwner().equals(sender.getUniqueId()))
		{ // If the plot owner wasn't the sender:
			plugin.send(sender, language.NotYourPlot);
			return;
		}
		
		// Friends are matched by the current name of each stored UUID, case-insensitively, and
		// only the first match is removed. iterator.remove() avoids a
		// ConcurrentModificationException.
		Iterator<UUID> iterator = plot.getFriends().iterator();
		while(iterator.hasNext())
		{
			UUID friend = iterator.next();
			OfflinePlayer player = plugin.getServer().getOfflinePlayer(friend);
			if(player.getName().equalsIgnoreCase(args[1]))
			{
				iterator.remove();
				plugin.send(sender, language.FriendRemoved);
				return;
			}
		}
		
		plugin.send(sender, language.NoPlayerFoundUnfriend);
	}
	
	private void info(Player sender)
	{
		if(!sender.hasPermission(PlotPermissions.INFO.getPermission()))
		{ // Only allow players who can get info
			plugin.send(sender, language.NotEnoughPermissions);
			return;
		}
		
		PlotPosition pos = storage.getPlotPosition(sender.getWorld(), sender.getLocation());
		
		if(pos == null)
		{ // It is not a plot
			plugin.send(sender, language.NotAPlot);
			return;
		}
		
		Plot plot = storage.getPlot(sender.getWorld(), pos);
		if(plot == null)
		{ // Plot is not claimed yet
			plugin.send(sender, language.PlotNotClaimed);
			return;
		}
		
		for(String message : language.InfoCommand)
		{ // Go through the info lines
			String messageCopy = message;
			// Server plots are recognised only by owner UUID equal to getServerUUID(), and show
			// ServerName instead of a player lookup.
			if(plot.getOwner().equals(plugin.getServerUUID()))
			{ // Check if it's a server plot
				messageCopy = messageCopy.replace("%owner%", language.ServerName);
			}
			else
			{ // If it's not a server plot, show the player's name
				messageCopy = messageCopy.replace("%owner%", plugin.getServer().getOfflinePlayer(plot.getOwner()).getName()); // Replace owner code
			}
			// Set the variables
			messageCopy = messageCopy.replace("%x%", plot.getPosition().getX() + "");
			messageCopy = messageCopy.replace("%z%", plot.getPosition().getZ() + "");
			messageCopy = messageCopy.replace("%name%", plot.getName());
			plugin.send(sender, messageCopy);
		}
	}
	
	private void list(Player sender)
	{
		if(!sender.hasPermission(PlotPermissions.LIST.getPermission()))
		{ // Only allow players who can list plots
			plugin.send(sender, language.NotEnoughPermissions);
			return;
		}
		
		UUID owner = sender.getUniqueId();
		// Lists only the sender's plots in the current world. Server-claimed plots never appear.
		List<Plot> plots = storage.findPlots(sender.getWorld().getName(), owner);
		
		if(plots.size() == 0)
		{ // No plots found.
			plugin.send(sender, language.NoPlotsFound);
			return;
		}
		
		plugin.send(sender, language.List$Header);
		
		for(Plot plot : plots)
		{ // For each plot
			String messageCopy = language.List$PlotInfo;
			// Set variables
			messageCopy = messageCopy.replace("%x%", plot.getPosition().getX() + "");
			messageCopy = messageCopy.replace("%z%", plot.getPosition().getZ() + "");
			messageCopy = messageCopy.replace("%name%", plot.getName());
			// Send the string
			plugin.send(sender, messageCopy);
		}
	}
	
	private void teleport(Player sender, String[] args)
	{
		if(!sender.hasPermission(PlotPermissions.TELEPORT.getPermission()))
		{ // Only allow players who can teleport
			plugin.send(sender, language.NotEnoughPermissions);
			return;
		}
		
		if(args.length < 3)
		{ // Invalid arguments
			plugin.send(sender, language.Commands$HelpTopics$teleport);
			return;
		}
				
		// Arguments are plot grid coordinates, not block coordinates. No ownership check is made,
		// so any grid position can be visited.
		if(isInt(args[1]) && isInt(args[2]))
		{ // Valid integer arguments.
			int x = Integer.parseInt(args[1]);
			int z = Integer.parseInt(args[2]);
			
			Location loc = storage.getPlotBottomLoc(sender.getWorld(), new PlotPosition(x, z));
			// Steps back half the road width from the plot's bottom corner onto the road. Integer
			// division: RoadWidth 7 gives 3 blocks.
			loc = loc.subtract(config.Size$RoadWidth/2, 0, config.Size$RoadWidth/2);
			loc = loc.getWorld().getHighestBlockAt(loc).getLocation();
			// Yaw 315 faces between south and east, toward increasing x and z.
			loc.setYaw(315);
			sender.teleport(loc, PlayerTeleportEvent.TeleportCause.COMMAND);
			
			plugin.send(sender, language.Teleported);
		}
		else
		{ // Invalid arguments.
			plugin.send(sender, language.NoIntegers);
		}
	}
	
	private void setName(Player sender, String[] args)
	{
		if(!sender.hasPermission(PlotPermissions.SETNAME.getPermission()))
		{ // Only allow players who can set plot names
			plugin.send(sender, language.NotEnoughPermissions);
			return;
		}
		
		if(args.length < 2)
		{ // Invalid arguments
			plugin.send(sender, language.Commands$HelpTopics$setname);
			return;
		}
		
		PlotPosition pos = storage.getPlotPosition(sender.getWorld(), sender.getLocation());
		
		if(pos == null)
		{ // It is not a plot
			plugin.send(sender, language.NotAPlot);
			return;
		}
		
		Plot plot = storage.getPlot(sender.getWorld(), pos);
		if(plot == null)
		{ // Plot is not claimed yet
			plugin.send(sender, language.PlotNotClaimed);
			return;
		}
		
		if(plot.getOwner().equals(sender.getUniqueId()))
		{ // If the plot owner is the sender
			// Only the first word becomes the name, and any further arguments are ignored.
			plot.setName(args[1]);
			plugin.send(sender, language.PlotRenamed);
		}
		else
		{ // If the plot owner wasn't the sender
			plugin.send(sender, language.NotYourPlot);
		}
	}
	
	private void serverClaim(Player sender)
	{
		if(!sender.hasPermission(PlotPermissions.SERVERCLAIM.getPermission()))
		{ // Only allow players who can claim for server
			plugin.send(sender, language.NotEnoughPermissions);
			return;
		}
		
		PlotPosition pos = storage.getPlotPosition(sender.getWorld(), sender.getLocation());
		
		if(pos == null)
		{ // It is not a plot
			plugin.send(sender, language.NotAPlot);
			return;
		}
		
		Plot plot = storage.getPlot(sender.getWorld(), pos);
		if(plot != null)
		{ // Plot is claimed already
			plugin.send(sender, language.PlotClaimedAlready);
			return;
		}
		
		// Claim the plot
		plot = new Plot(plugin.getServerUUID(), pos, sender.getWorld().getName());
		
		storage.setPlot(sender.getWorld().getName(), plot);
		
		plugin.send(sender, language.PlotClaimedForServer);
	}
	
	private void serverUnclaim(Player sender)
	{
		if(!sender.hasPermission(PlotPermissions.SERVERUNCLAIM.getPermission()))
		{ // Only allow players who can unclaim for server
			plugin.send(sender, language.NotEnoughPermissions);
			return;
		}
		
		PlotPosition pos = storage.getPlotPosition(sender.getWorld(), sender.getLocation());
		
		if(pos == null)
		{ // It is not a plot
			plugin.send(sender, language.NotAPlot);
			return;
		}
		
		Plot plot = storage.getPlot(sender.getWorld(), pos);
		if(plot == null)
		{ // Plot is not claimed yet
			plugin.send(sender, language.PlotNotClaimed);
			return;
		}
		
		if(plot.getOwner().equals(plugin.getServerUUID()))
		{ // Only server-claimed plots
			// Unclaim the plot
			storage.removePlot(sender.getWorld().getName(), plot);
			
			plugin.send(sender, language.PlotUnclaimed);
		}
		else
		{ // If the plot isn't a server-claimed plot
			plugin.send(sender, language.NotAServerPlot);
		}
	}
	
	@SuppressWarnings("deprecation")
	private int getMaxAmount(Player sender, PlotPermissions permission)
	{
		// ".*" means unlimited. Otherwise the highest numeric suffix wins: plotlikeme.claim.3 and
		// plotlikeme.claim.5 give 5.
		if(sender.hasPermission(permission.getPermission() + ".*"))
		{ // Unlimited claims?
			return Integer.MAX_VALUE;
		}
		
		int counter = 0;
		Set<PermissionAttachmentInfo> permList = sender.getEffectivePermissions();
		
		for(PermissionAttachmentInfo perm : permList)
		{ // For each permission the player has
			if(perm.getPermission().toLowerCase().startsWith(permission.getPermission() + "."))
			{ // If the permission starts with plotlikeme.___.
				String numberS = perm.getPermission().substring((permission.getPermission() + ".").length());
				if(!isInt(numberS))
				{ // Is the rest an integer?
					continue;
				}
				
				// Negative suffixes never raise the result above its starting value of 0.
				int number = Integer.parseInt(numberS);
				if(number > counter)
				{ // Is the number higher than the previous one?
					counter = number;
				}
			}
		}
		
		return counter;
	}
	
	private boolean isInt(String numberS)
	{
		try
		{
			// Accepts a sign, such as "-2" or "+5". Values outside the int range count as not an
			// integer.
			Integer.parseInt(numberS);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Help is sent in PlotPermissions declaration order, one block per permission the sender
	 * holds, keyed by the lower-cased constant name under HelpTopics.
	 */
	private void sendHelp(CommandSender sender)
	{
		ConfigurationSection section = language.Commands$HelpTopics;
		for(PlotPermissions permission : PlotPermissions.values())
		{
			if(sender.hasPermission(permission.getPermission()))
			{
				List<String> list = section.getStringList(permission.name().toLowerCase());
				if(list != null)
				{
					plugin.send(sender, list);
				}
			}
		}
	}
}
