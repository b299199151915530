// Stand-in of the Bukkit API: one biome per environment.
package org.bukkit.block;

public enum Biome { PLAINS, NETHER, THE_END }
