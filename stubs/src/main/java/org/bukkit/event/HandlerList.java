// Stand-in of the Bukkit API: events declare one; the stand-in's plug-in manager finds handlers by type.
package org.bukkit.event;

public class HandlerList {
}
