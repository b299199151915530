/*
 * Carries a furnace smelt whose source head matches a Heads texture. ListenerClass.onSmelt creates
 * it, fires it through the plugin manager and cancels the furnace event if this event ends
 * cancelled after all listeners return.
 */
package me.ralnovex.moreores;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.FurnaceSmeltEvent;

/**
 * Cancellable event about one of the plugin's ores being smelted. Cancelling it cancels the
 * underlying FurnaceSmeltEvent.
 */
public class FinishOreSmeltEvent extends Event implements Cancellable{
	
	/**
	 * Shared by every instance; Bukkit finds listeners through the static getHandlerList, which
	 * must return this same list.
	 */
	private static final HandlerList HANDLERS = new HandlerList();
	private final FurnaceSmeltEvent event;
	private boolean isCancelled;
	
	public static HandlerList getHandlerList() {
		return HANDLERS;
	}
	
	public FinishOreSmeltEvent(FurnaceSmeltEvent event){
		this.event = event;
	}
	
	public FurnaceSmeltEvent getSmeltEvent(){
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
