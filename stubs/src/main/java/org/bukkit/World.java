// Stand-in of the Bukkit API: a world kept in memory. Below its ground height it is filled with the
// environment's stone, above it with air, and outside its height with void air; changed blocks are kept.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.inventory.ItemStack;

public class World {
	public enum Environment { NORMAL, NETHER, THE_END }

	private final String name;
	private final Environment environment;
	private final int minY, maxY, ground;
	private final Map<Long, Block.Cell> cells = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final WorldBorder border = new WorldBorder(this);
	/** Each explosion as "x y z power fire". */
	public final List<String> explosions = new ArrayList<>();

	public World(String name, Environment environment, int minY, int maxY, int ground) {
		this.name = name; this.environment = environment; this.minY = minY; this.maxY = maxY; this.ground = ground;
	}

	public String getName() { return name; }
	public Environment getEnvironment() { return environment; }
	public int getMinHeight() { return minY; }
	public int getMaxHeight() { return maxY; }
	public WorldBorder getWorldBorder() { return border; }
	/**
	 * This returns the live list, whereas Bukkit gives a fresh copy.
	 */
	public List<Entity> getEntities() { return entities; }
	public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
	public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }
	public Chunk getChunkAt(int x, int z) { return new Chunk(this, x, z); }
	public Chunk getChunkAt(Location l) { return getChunkAt(l.getBlockX() >> 4, l.getBlockZ() >> 4); }

	public Biome getBiome(int x, int z) {
		// There is one biome per environment whatever x and z are, while a server's biomes vary
		// across the world.
		return environment == Environment.NETHER ? Biome.NETHER : environment == Environment.THE_END ? Biome.THE_END : Biome.PLAINS;
	}

	/** The block a position holds until it is changed. */
	public Material baseType(int y) {
		if (y < minY || y >= maxY) return Material.VOID_AIR;
		if (y >= ground) return Material.AIR;
		return environment == Environment.NETHER ? Material.NETHERRACK : environment == Environment.THE_END ? Material.END_STONE : Material.STONE;
	}

	public Block.Cell cell(int x, int y, int z, boolean create) {
		long key = ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
		Block.Cell c = cells.get(key);
		if (c == null && create) cells.put(key, c = new Block.Cell(baseType(y)));
		return c;
	}

	public Entity spawnEntity(Location loc, EntityType type) {
		// Any other type becomes a plain LivingEntity with 20 health, where a server spawns the
		// type's own entity class.
		Entity e = type == EntityType.EXPERIENCE_ORB ? new ExperienceOrb(loc) : type == EntityType.SPLASH_POTION ? new ThrownPotion(loc)
				: new LivingEntity(type, loc, 20);
		entities.add(e);
		return e;
	}

	public Item dropItemNaturally(Location loc, ItemStack item) {
		Item i = new Item(loc, item.clone());
		entities.add(i);
		return i;
	}

	public boolean createExplosion(Location l, float power, boolean fire) {
		return createExplosion(l.getX(), l.getY(), l.getZ(), power, fire, true);
	}

	/** Blocks within the power of the centre turn to air when breakBlocks is set; bedrock and the void stay. */
	public boolean createExplosion(double x, double y, double z, float power, boolean fire, boolean breakBlocks) {
		explosions.add(Math.floor(x) + " " + Math.floor(y) + " " + Math.floor(z) + " " + power + " " + fire);
		int r = (int) Math.ceil(power);
		// Unlike a server, blast resistance is ignored and fire is only recorded. Every block in
		// the sphere except bedrock becomes air and no fire is placed.
		for (int dx = -r; breakBlocks && dx <= r; dx++)
			for (int dy = -r; dy <= r; dy++)
				for (int dz = -r; dz <= r; dz++) {
					if (dx * dx + dy * dy + dz * dz > power * power) continue;
					Block b = getBlockAt((int) Math.floor(x) + dx, (int) Math.floor(y) + dy, (int) Math.floor(z) + dz);
					if (b.getType() != Material.VOID_AIR && b.getType() != Material.BEDROCK) b.setType(Material.AIR);
				}
		return true;
	}

	/**
	 * Particles and sounds have no effect here, unlike on a server.
	 */
	public <T> void spawnParticle(Particle p, Location l, int count) {}
	public <T> void spawnParticle(Particle p, Location l, int count, T data) {}
	public <T> void spawnParticle(Particle p, Location l, int count, double ox, double oy, double oz, double extra, T data, boolean force) {}
	public void playSound(Location l, Sound s, float volume, float pitch) {}
}
