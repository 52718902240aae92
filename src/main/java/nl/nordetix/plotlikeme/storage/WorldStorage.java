package nl.nordetix.plotlikeme.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.jdom2.DefaultJDOMFactory;
import org.jdom2.Element;
import org.jdom2.JDOMFactory;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * The claimed plots of one world, kept in an XML file with one Plot element per plot.
 */
public class WorldStorage {

	private final File xmlFile;
	private final HashMap<PlotPosition, Plot> plots = new HashMap<PlotPosition, Plot>();

	/**
	 * Initializes the storage of one world.
	 * 
	 * @param xmlFile
	 *            The file the plots are read from and written to
	 */
	public WorldStorage(File xmlFile) {
		this.xmlFile = xmlFile;
	}

	/**
	 * Reads the plots from the file. The empty file of a first run is no XML document, so it
	 * throws.
	 * 
	 * @throws Exception
	 */
	public void load() throws Exception {
		Element root = new SAXBuilder().build(xmlFile).getRootElement();
		for (Element plotNode : root.getChildren("Plot")) {
			Plot plot = new Plot(plotNode);
			plots.put(plot.getPosition(), plot);
		}
	}

	/**
	 * Writes all plots to the file.
	 * 
	 * @throws Exception
	 */
	public void save() throws Exception {
		JDOMFactory factory = new DefaultJDOMFactory();
		Element root = factory.element("Plots");
		for (Plot plot : plots.values()) {
			Element plotNode = factory.element("Plot");
			plot.setData(plotNode, factory);
			root.addContent(plotNode);
		}
		try (OutputStream out = new FileOutputStream(xmlFile)) {
			new XMLOutputter(Format.getPrettyFormat()).output(factory.document(root), out);
		}
	}

	/**
	 * @return The plot at this position, null if it isn't claimed
	 */
	public Plot get(PlotPosition position) {
		return plots.get(position);
	}

	public void setPlot(Plot plot) {
		plots.put(plot.getPosition(), plot);
	}

	public void removePlot(Plot plot) {
		plots.remove(plot.getPosition());
	}

	/**
	 * @return The number of plots that this UUID owns
	 */
	public int getClaimedAmount(UUID owner) {
		return findPlots(owner).size();
	}

	/**
	 * @return The plots that this UUID owns, an empty list if none
	 */
	public List<Plot> findPlots(UUID owner) {
		List<Plot> found = new ArrayList<Plot>();
		for (Plot plot : plots.values()) {
			if (plot.getOwner().equals(owner)) {
				found.add(plot);
			}
		}
		return found;
	}

}
