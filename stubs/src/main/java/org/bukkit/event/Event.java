// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit.event;

/**
 * Here every event can be cancelled; in Bukkit only Cancellable events can.
 */
public abstract class Event {
    private boolean cancelled;

    /** Whether a handler cancelled the event; events that cannot be cancelled stay false. */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
