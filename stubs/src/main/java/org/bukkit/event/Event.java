// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.event;

/**
 * Something the server lets the listeners see, and cancel, before it happens.
 */
public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
