// Stand-in of the Bukkit API: the particles the plug-in shows.
package org.bukkit;

public enum Particle { BLOCK_CRACK, SMOKE_LARGE, HEART, ITEM_CRACK, FLAME, LAVA }
