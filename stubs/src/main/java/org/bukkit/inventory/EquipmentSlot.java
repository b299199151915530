// Stand-in of the Bukkit API.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND, HEAD, CHEST, LEGS, FEET }
