// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.World;

public abstract class BlockPopulator {

	public abstract void populate(World world, Random random, Chunk chunk);
}
