/*
 * Defines a cancellable Bukkit event for breaking a More Ores ore, carrying the location, drop,
 * ore name, player and the underlying BlockBreakEvent. Listeners read these through getters, while
 * getOreStack builds a fresh stack of the ore through MoreOresAPI. Bukkit needs the static
 * getHandlerList and getHandlers to return the same HandlerList.
 */
package me.ralnovex.moreores;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class OreBreakEvent extends Event implements Cancellable{
	
	private static final HandlerList HANDLERS = new HandlerList();
	private final Location loc;
	private final ItemStack drop;
	private final String ore;
	private final Player player;
	private final BlockBreakEvent event;
	/**
	 * Only stored here; whatever fires the event decides what a cancelled break means.
	 */
	private boolean isCancelled;
	
	public static HandlerList getHandlerList() {
		return HANDLERS;
	}

	public OreBreakEvent(final Location loc, final ItemStack drop, String ore, Player player, BlockBreakEvent event){
		this.loc = loc;
		this.drop = drop;
		this.ore = ore;
		this.player = player;
		this.event = event;
	}
	
	public BlockBreakEvent getBreakEvent(){
		return this.event;
	}
	
	@Override
	public boolean isCancelled() {
		return isCancelled;
	}

	@Override
	public void setCancelled(boolean isCancelled) {
		this.isCancelled = isCancelled;
	}
	
	@Override
	public HandlerList getHandlers() {
		return HANDLERS;
	}

	public Player getPlayer(){
		return this.player;
	}
	
	public Location getLocation(){
		return this.loc;
	}
	
	public ItemStack getDrop(){
		return this.drop;
	}
	
	/**
	 * Returns a new stack of the ore built by name through MoreOresAPI, not the stored drop.
	 */
	public ItemStack getOreStack(int amount){
		return MoreOresAPI.get().getItemStack(ore, amount);
	}
	
	public String getOreName(){
		return this.ore;
	}
}
