// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.plugin;

/**
 * A loaded plugin, as the server names the owner of a listener.
 */
public interface Plugin {
}
