package nl.nordetix.plotlikeme.storage;

/**
 * A plot's position in the plot grid, counted in plots, not in blocks. Two positions with the same
 * x and z are equal.
 */
public class PlotPosition {

	private final int x;
	private final int z;

	public PlotPosition(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PlotPosition)) {
			return false;
		}
		PlotPosition position = (PlotPosition) other;
		return x == position.x && z == position.z;
	}

	@Override
	public int hashCode() {
		return 31 * x + z;
	}

}
