// Stand-in of the Bukkit API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound { ENTITY_ITEM_BREAK, BLOCK_STONE_BREAK }
