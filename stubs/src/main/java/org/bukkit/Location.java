// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit;

public class Location {

	private final World world;
	private double x;
	private double y;
	private double z;
	private float yaw;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	/**
	 * Changes this location and returns it.
	 */
	public Location subtract(double x, double y, double z) {
		this.x -= x;
		this.y -= y;
		this.z -= z;
		return this;
	}

	public float getYaw() {
		return yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	@Override
	public String toString() {
		return world.getName() + " (" + getBlockX() + ", " + getBlockY() + ", " + getBlockZ() + ")";
	}
}
