// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.permissions;

public class PermissionAttachmentInfo {

	private final String permission;

	public PermissionAttachmentInfo(String permission) {
		this.permission = permission;
	}

	public String getPermission() {
		return permission;
	}
}
