/*
 * Gives other plugins a lazily built singleton for looking up More Ores items and placing ore
 * heads. On first get(), setup sorts each Heads name into ores or items and appends Main.item to
 * items, so both lists are fixed from then on.
 */
package me.ralnovex.moreores;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class MoreOresAPI {

	Item item = new Item();
	
	private static MoreOresAPI instance = null;
	public List<String> ores = new ArrayList<>();
    public List<String> items = new ArrayList<>();
	
    /**
     * Names containing "Ore", plus Petrified Wood, Pearl Fragment and Hardened End Stone, count as
     * ores; every other head name counts as an item.
     */
    private void setup(){
    	for(Heads head : Heads.values()){
    		String name = head.getName();
    		if(name.contains("Ore") || name.equals("Petrified Wood") || name.equals("Pearl Fragment") 
    				|| name.equals("Hardened End Stone")) ores.add(name);
    		else items.add(name);
    	}
    	items.addAll(Main.item);
    }
    
    public ItemStack getItemStack(String name, int amount){
    	return item.getStack(name, ChatColor.YELLOW + name, amount);
    }
    
    /**
     * Matches the name against Heads ignoring case, places that head at loc through ListenerClass,
     * and returns false when no head matches.
     */
    public Boolean setAsBlock(String name, Location loc){
    	for(Heads head : Heads.values()){
    		if(head.getName().equalsIgnoreCase(name)){
    			ListenerClass.get().setHead(loc.getBlock(), head.getName());
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Builds and sets up the instance on the first call only; later calls return the same object.
     */
    public static MoreOresAPI get(){
		if(instance == null){
			instance = new MoreOresAPI();
			instance.setup();
		}
		return instance;
	}
	
}
