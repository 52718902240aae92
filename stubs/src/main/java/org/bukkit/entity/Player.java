// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.permissions.PermissionAttachmentInfo;

/**
 * An online player with exactly the permission nodes it joined with. What the server sends it is
 * printed on the console behind its name.
 */
public class Player extends OfflinePlayer implements CommandSender, Entity {

	private final Set<String> permissions;
	private final PrintStream console;
	private Location location;

	/**
	 * The UUID is the offline-mode one, made from the name, so a name keeps its UUID across runs.
	 */
	public Player(String name, Location location, Set<String> permissions, PrintStream console) {
		super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		this.location = location;
		this.permissions = permissions;
		this.console = console;
	}

	public void sendMessage(String message) {
		console.println("[" + getName() + "] " + message);
	}

	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Where the player walked to.
	 */
	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Changes the block for this player's client only; the world keeps its block.
	 */
	public void sendBlockChange(Location location, Material material, byte data) {
		console.println("[" + getName() + "] block change at " + location + " to " + material + ":" + data);
	}

	public boolean teleport(Location location, TeleportCause cause) {
		this.location = location;
		console.println("[" + getName() + "] teleported to " + location + " facing " + location.getYaw());
		return true;
	}

	public Set<PermissionAttachmentInfo> getEffectivePermissions() {
		Set<PermissionAttachmentInfo> infos = new HashSet<PermissionAttachmentInfo>();
		for (String permission : permissions) {
			infos.add(new PermissionAttachmentInfo(permission));
		}
		return infos;
	}
}
