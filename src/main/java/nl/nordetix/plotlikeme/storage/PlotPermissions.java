/*
 * Maps each plugin action to its permission node. HELP is the only constant whose node,
 * plotlikeme.use, is not its own name in lower case, and BYPASS has no Commands$ name in Language.
 */
package nl.nordetix.plotlikeme.storage;

public enum PlotPermissions {

	CLAIM("plotlikeme.claim"), UNCLAIM("plotlikeme.unclaim"), ADDFRIEND("plotlikeme.addfriend"), REMOVEFRIEND("plotlikeme.removefriend"), INFO("plotlikeme.info"), LIST(
			"plotlikeme.list"), TELEPORT("plotlikeme.teleport"), HELP("plotlikeme.use"), SETNAME("plotlikeme.setname"), SERVERCLAIM("plotlikeme.serverclaim"), SERVERUNCLAIM(
			"plotlikeme.serverunclaim"), BYPASS("plotlikeme.bypass");

	private String permission;

	private PlotPermissions(String permission) {
		this.permission = permission;
	}

	public String getPermission() {
		return permission;
	}

}
