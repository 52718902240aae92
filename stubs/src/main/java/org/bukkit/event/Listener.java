// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.event;

public interface Listener {
}
