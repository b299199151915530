// Stand-in helper: the cancel flag the API's cancellable events share.
package org.bukkit.event;

public abstract class CancellableEvent extends Event implements Cancellable {
	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
