package me.ralnovex.moreos.objects;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A chunk, by the block x and z of its corner, recorded and not yet saved to Storage.yml.
 * Main.saveChunks writes the shared list and clears it.
 */
public class ChunkL {

	private static List<ChunkL> chunks = new ArrayList<>();
	private World world;
	private int x;
	private int z;
	
	/**
	 * A handle on the shared list; it records nothing.
	 */
	public ChunkL(){
	}
	
	public ChunkL(Location l){
		this(l.getWorld(), l.getBlockX(), l.getBlockZ());
	}
	
	/**
	 * Records the chunk by adding it to the shared list.
	 */
	public ChunkL(World world, int x, int z){
		this.world = world;
		this.x = x;
		this.z = z;
		chunks.add(this);
	}
	
	public List<ChunkL> getChunks(){
		return chunks;
	}
	
	/**
	 * The same path as ListenerClass.toPath, e.g. "Chunks.world.48".
	 */
	public String getPath(){
		return "Chunks." + world.getName() + "." + x;
	}
	
	public World getWorld(){
		return world;
	}
	
	public int getX(){
		return x;
	}
	
	public int getZ(){
		return z;
	}
	
	public static boolean isChunkLoc(Location l){
		for(ChunkL c : chunks){
			if(c.world.equals(l.getWorld()) && c.x == l.getBlockX() && c.z == l.getBlockZ()) return true;
		}
		return false;
	}
	
	public void remove(Location l){
		chunks.removeIf(c -> c.world.equals(l.getWorld()) && c.x == l.getBlockX() && c.z == l.getBlockZ());
	}
}
