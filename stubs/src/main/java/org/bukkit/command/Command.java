// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.command;

/**
 * What a command executor is handed as the command that ran.
 */
public class Command {
}
