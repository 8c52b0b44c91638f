// Stand-in for TrChat's chat event: fired for a chat line before Bukkit's PlayerChatEvent;
// cancelled, the line goes no further.
package me.arasple.mc.trchat.api.event;

import org.bukkit.entity.Player;

public class TrChatEvent {

    /** The chatting player's session. */
    public static class Session {
        private final Player player;

        Session(Player player) {
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }
    }

    private final Session session;
    private final String message;
    private boolean cancelled;

    public TrChatEvent(Player player, String message) {
        this.session = new Session(player);
        this.message = message;
    }

    public Session getSession() {
        return session;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
