// Stand-in of the Bukkit API.
package org.bukkit.entity;

public enum EntityType { PLAYER, EXPERIENCE_ORB, SPLASH_POTION, DROPPED_ITEM, ZOMBIE, SKELETON, COW, PIG, SHEEP, VILLAGER }
