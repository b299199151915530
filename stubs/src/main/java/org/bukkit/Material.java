// Stand-in of the Bukkit API: the materials the plug-in, its config and the console use.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
	AIR, CAVE_AIR, VOID_AIR, STONE, DEEPSLATE, GRANITE, DIORITE, ANDESITE, TUFF, DIRT, GRASS_BLOCK, SAND, GRAVEL,
	BEDROCK, COBBLESTONE, OBSIDIAN, NETHERRACK, SOUL_SAND, BASALT, BLACKSTONE, END_STONE, WATER, LAVA, KELP,
	KELP_PLANT, SEAGRASS, TALL_SEAGRASS, ICE, PACKED_ICE, OAK_LOG, OAK_PLANKS, OAK_SLAB, STONE_SLAB, CHEST, FURNACE,
	TNT, GOLD_BLOCK, REDSTONE_BLOCK, PURPLE_GLAZED_TERRACOTTA, PLAYER_HEAD, PLAYER_WALL_HEAD, TURTLE_HELMET,
	LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS, IRON_HELMET, IRON_CHESTPLATE,
	IRON_LEGGINGS, IRON_BOOTS, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS, WOODEN_PICKAXE,
	STONE_PICKAXE, IRON_PICKAXE, GOLDEN_PICKAXE, DIAMOND_PICKAXE, NETHERITE_PICKAXE, WOODEN_SWORD, STONE_SWORD,
	IRON_SWORD, GOLDEN_SWORD, DIAMOND_SWORD, NETHERITE_SWORD, BONE, BONE_MEAL, REDSTONE, DIAMOND, EMERALD, IRON_INGOT,
	GOLD_INGOT, COAL, LAPIS_LAZULI, QUARTZ, NETHERITE_SCRAP, GUNPOWDER, ENDER_PEARL, EXPERIENCE_BOTTLE, POTION,
	SPLASH_POTION, GLASS_BOTTLE, SHULKER_SHELL, NETHER_STAR, TOTEM_OF_UNDYING, GOLDEN_APPLE, STICK;

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException | NullPointerException e) {
			return null;
		}
	}

	public static Material matchMaterial(String name) {
		// Every single space is replaced and MINECRAFT: is dropped wherever it occurs. Bukkit's
		// version collapses whitespace runs, strips only a leading minecraft: and removes other
		// non-word characters.
		return getMaterial(name.toUpperCase().replace(' ', '_').replace("MINECRAFT:", ""));
	}

	public boolean isAir() { return this == AIR || this == CAVE_AIR || this == VOID_AIR; }

	public int getMaxStackSize() {
		String n = name();
		if (n.endsWith("_HELMET") || n.endsWith("_CHESTPLATE") || n.endsWith("_LEGGINGS") || n.endsWith("_BOOTS")
				|| n.endsWith("_SWORD") || n.endsWith("_PICKAXE") || n.endsWith("POTION") || this == TOTEM_OF_UNDYING)
			return 1;
		return this == ENDER_PEARL ? 16 : 64;
	}

	public BlockData createBlockData() {
		if (this == WATER || this == LAVA) return new BlockData.Liquid(this);
		if (this == TNT) return new BlockData.Explosive(this);
		if (name().endsWith("_SLAB") || this == CHEST) return new BlockData.Soggy(this);
		return new BlockData.Base(this);
	}
}
