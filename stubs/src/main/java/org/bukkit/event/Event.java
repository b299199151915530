// Stand-in of the Bukkit API: something that happened, handed to every listener of its type.
package org.bukkit.event;

public abstract class Event {
	private static final HandlerList HANDLERS = new HandlerList();

	public HandlerList getHandlers() { return HANDLERS; }
	public String getEventName() { return getClass().getSimpleName(); }
}
