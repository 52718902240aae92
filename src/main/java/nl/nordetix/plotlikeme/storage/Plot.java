package nl.nordetix.plotlikeme.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jdom2.Element;
import org.jdom2.JDOMFactory;

/**
 * Plot information container.
 */
public class Plot {

	private UUID owner;
	private final PlotPosition position;
	private String world;
	private String name;
	private List<UUID> friends;

	/**
	 * Create the plot information.
	 * 
	 * @param owner
	 *            The UUID of the player who owns this plot
	 * @param position
	 *            The plot position of this plot
	 * @param world
	 *            The name of the world of this plot
	 */
	public Plot(UUID owner, PlotPosition position, String world) {
		this.owner = owner;
		this.position = position;
		this.world = world;
		// The default name comes from the coordinates, e.g. position (2, -1) gives "2--1".
		this.name = position.getX() + "-" + position.getZ();
		this.friends = new ArrayList<UUID>();
	}

	/**
	 * Load the plot data from a XML DOM Element
	 * 
	 * @param plotNode
	 *            Where the plot data is stored
	 * @throws Exception
	 */
	public Plot(Element plotNode) throws Exception {
		// Owner, X, Z, World and Name must all be present and well-formed. A missing attribute or
		// a bad UUID or number throws.
		this.owner = UUID.fromString(plotNode.getAttribute("Owner").getValue());
		this.position = new PlotPosition(plotNode.getAttribute("X").getIntValue(), plotNode.getAttribute("Z").getIntValue());
		this.world = plotNode.getAttribute("World").getValue();
		this.name = plotNode.getAttribute("Name").getValue();
		this.friends = new ArrayList<UUID>();
		Element friendsElement = plotNode.getChild("Friends");
		if (friendsElement != null) {
			List<Element> friendsList = friendsElement.getChildren();
			for (Element friendElement : friendsList) {
				// Each friend is a Friend element holding the friend's UUID string as its text.
				friends.add(UUID.fromString(friendElement.getText()));
			}
		}
	}

	/**
	 * Save the plot data into a XML DOM Element
	 * 
	 * @param plotNode
	 *            Where the plot data will be stored
	 * @param factory
	 *            The factory that needs to be used to initialize objects
	 */
	public void setData(Element plotNode, JDOMFactory factory) {
		plotNode.setAttribute("X", position.getX() + "");
		plotNode.setAttribute("Z", position.getZ() + "");
		plotNode.setAttribute("World", world);
		plotNode.setAttribute("Owner", owner.toString());
		plotNode.setAttribute("Name", name);
		// Friends is written only when there are friends. Loading treats a missing Friends element
		// as an empty list.
		if (friends.size() != 0) {
			Element friendsNode = factory.element("Friends");
			plotNode.addContent(friendsNode);
			for (UUID uuid : friends) {
				Element friendNode = factory.element("Friend").setText(uuid.toString());
				friendsNode.addContent(friendNode);
			}
		}
	}

	public UUID getOwner() {
		return owner;
	}

	/**
	 * Returns the stored list itself, so changes to it change this plot.
	 */
	public List<UUID> getFriends() {
		return friends;
	}

	public PlotPosition getPosition() {
		return position;
	}

	public String getWorld() {
		return world;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		name = newName;
	}

}
