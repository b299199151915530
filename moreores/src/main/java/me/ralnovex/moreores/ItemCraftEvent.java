/*
 * Carries a craft whose recipe key contains "moreores". ListenerClass.onCraft creates it, fires it
 * through the plugin manager and cancels the craft event if this event ends cancelled after all
 * listeners return.
 */
package me.ralnovex.moreores;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.CraftItemEvent;

/**
 * Cancellable event about one of the plugin's recipes being crafted. Cancelling it cancels the
 * underlying CraftItemEvent.
 */
public class ItemCraftEvent extends Event implements Cancellable{
	
	/**
	 * Shared by every instance; Bukkit finds listeners through the static getHandlerList, which
	 * must return this same list.
	 */
	private static final HandlerList HANDLERS = new HandlerList();
	private final CraftItemEvent event;
	private boolean isCancelled;
	
	public static HandlerList getHandlerList() {
		return HANDLERS;
	}
	
	public ItemCraftEvent(CraftItemEvent event){
		this.event = event;
	}
	
	public CraftItemEvent getCraftEvent(){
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
}
