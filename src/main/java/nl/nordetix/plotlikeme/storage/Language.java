/*
 * Holds the plugin's player-facing texts as public fields with built-in defaults. These are the
 * subcommand names, help lines grouped under Commands$HelpTopics, a three-line info template, the
 * list texts, and single-line status and error messages. Like Config, it is built through the
 * Configurable_v1 base with its own class, and its field names follow the same $-joined pattern.
 */
package nl.nordetix.plotlikeme.storage;

import java.util.Arrays;
import java.util.List;

import nl.nordetix.config.Configurable_v1;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Contains the data used in the language.
 */
public class Language extends Configurable_v1 {

	public Language(JavaPlugin plugin) {
		super(plugin, Language.class);
	}

	// Commands
	public String Commands$Claim = "Claim";
	public String Commands$Unclaim = "Unclaim";
	public String Commands$AddFriend = "AddFriend";
	public String Commands$RemoveFriend = "RemoveFriend";
	public String Commands$Info = "Info";
	public String Commands$List = "List";
	public String Commands$Teleport = "Teleport";
	public String Commands$Help = "Help";
	public String Commands$SetName = "SetName";
	public String Commands$ServerClaim = "ServerClaim";
	public String Commands$ServerUnclaim = "ServerUnclaim";

	/**
	 * The help topic fields below use the subcommand names in lower case, e.g. AddFriend matches
	 * Commands$HelpTopics$addfriend. Each of the eleven commands has a topic, and one extra topic,
	 * bypass, has none.
	 */
	public ConfigurationSection Commands$HelpTopics;

	/**
	 * Every topic default is a one-element list that names the command under /PlotLikeMe, with its
	 * arguments in square brackets.
	 */
	public List<String> Commands$HelpTopics$claim = Arrays.asList(new String[] { "Use /PlotLikeMe Claim to get a plot for yourself." });

	public List<String> Commands$HelpTopics$unclaim = Arrays.asList(new String[] { "Use /PlotLikeMe Unclaim to unclaim your plot." });

	public List<String> Commands$HelpTopics$addfriend = Arrays.asList(new String[] { "Use /PlotLikeMe Addfriend [friendname] to add a friend to your plot." });

	public List<String> Commands$HelpTopics$removefriend = Arrays.asList(new String[] { "Use /PlotLikeMe Removefriend [friendname] to remove a friend from your plot." });

	public List<String> Commands$HelpTopics$info = Arrays.asList(new String[] { "Use /PlotLikeMe Info to get information about a plot." });

	public List<String> Commands$HelpTopics$list = Arrays.asList(new String[] { "Use /PlotLikeMe List to list your owned plots." });

	public List<String> Commands$HelpTopics$teleport = Arrays.asList(new String[] { "Use /PlotLikeMe Teleport [plot x] [plot z] to teleport to a plot." });

	public List<String> Commands$HelpTopics$setname = Arrays.asList(new String[] { "Use /PlotLikeMe SetName [new name] to rename a plot." });

	public List<String> Commands$HelpTopics$help = Arrays.asList(new String[] { "Use /PlotLikeMe help to show this list." });

	/**
	 * The + only splits a long literal; the help text is still a single list element.
	 */
	public List<String> Commands$HelpTopics$serverclaim = Arrays.asList(new String[] { "Use /PlotLikeMe ServerClaim to get "
			+ "a plot for the server, nobody can build here without the bypass permissions." });

	public List<String> Commands$HelpTopics$serverunclaim = Arrays.asList(new String[] { "Use /PlotLikeMe ServerUnclaim to unclaim a plot for the server." });

	/**
	 * The bypass topic names no command; it matches the BYPASS node in PlotPermissions.
	 */
	public List<String> Commands$HelpTopics$bypass = Arrays.asList(new String[] { "You are able to build on the roads and "
			+ "on plots that aren't yours, be carefull." });

	/**
	 * Unlike the messages below, this name has no [PlotLikeMe] prefix and no & codes.
	 */
	public String ServerName = "the server";

	/**
	 * Three lines, each with the prefix, carrying the tokens %owner%, then %x% and %z%, then
	 * %name%.
	 */
	public List<String> InfoCommand = Arrays.asList(new String[] { "&c[PlotLikeMe]&b Plot is owned by %owner%", "&c[PlotLikeMe]&b Position is %x%, %z%",
			"&c[PlotLikeMe]&b Plot is named %name%", });

	/**
	 * The header ends with a space, and the per-plot line has no prefix; it carries %x%, %z% and
	 * %name%.
	 */
	public String List$Header = "&c[PlotLikeMe]&b Your plots are: ";
	public String List$PlotInfo = "&b%x% %z% %name%";

	// Errors

	public String NotAPlot = "&c[PlotLikeMe]&b You are not standing in a plot.";
	/**
	 * Each status text, success or failure alike, is one line that begins with &c[PlotLikeMe]&b.
	 */
	public String NotPlotWorld = "&c[PlotLikeMe]&b You are not in a PlotLikeMe world.";
	public String NoPlotsFound = "&c[PlotLikeMe]&b You don't have any claimed plots in this world.";
	public String NoIntegers = "&c[PlotLikeMe]&b The given numbers need to be whole numbers.";
	public String Teleported = "&c[PlotLikeMe]&b You are teleported to the given plot.";
	public String NotEnoughPermissions = "&c[PlotLikeMe]&b You don't have enough permissions to do this.";

	public String PlotClaimed = "&c[PlotLikeMe]&b You claimed this plot.";
	public String PlotClaimedForServer = "&c[PlotLikeMe]&b You claimed this plot for the server.";
	public String PlotUnclaimed = "&c[PlotLikeMe]&b You unclaimed this plot.";
	public String PlotRenamed = "&c[PlotLikeMe]&b Your plot has been renamed.";
	public String FriendAdded = "&c[PlotLikeMe]&b Friend is added to this plot.";
	public String FriendRemoved = "&c[PlotLikeMe]&b Friend is removed from this plot.";
	public String CantFriendSelf = "&c[PlotLikeMe]&b You can't add yourself as friend.";
	public String FriendAlready = "&c[PlotLikeMe]&b That player is a friend already.";
	/**
	 * No token carries the claim limit, so the message never states the number.
	 */
	public String ClaimedMax = "&c[PlotLikeMe]&b You claimed your maximum number of plots already.";
	public String PlotNotClaimed = "&c[PlotLikeMe]&b This plot is not claimed.";
	public String NoFriendNameGivenAdd = "&c[PlotLikeMe]&b Please give a name to add as a friend.";
	public String NoFriendNameGivenRemove = "&c[PlotLikeMe]&b Please give a name to remove as a friend.";
	/**
	 * NoPlayerFound speaks of online players, while NoPlayerFoundUnfriend speaks of the plot's
	 * friend list.
	 */
	public String NoPlayerFound = "&c[PlotLikeMe]&b No online player found with that name.";
	public String NoPlayerFoundUnfriend = "&c[PlotLikeMe]&b No friend found with that name.";
	public String NotYourPlot = "&c[PlotLikeMe]&b This is not your plot.";
	public String NotAServerPlot = "&c[PlotLikeMe]&b This is not a server plot.";
	public String PlotClaimedAlready = "&c[PlotLikeMe]&b This plot is already claimed.";
	public String NotAllowedToBuild = "&c[PlotLikeMe]&b You are not allowed to build here.";

}
