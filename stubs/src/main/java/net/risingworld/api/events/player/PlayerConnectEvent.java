// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api.events.player;

import net.risingworld.api.objects.Player;

/**
 * Fired when a player connects.
 */
public class PlayerConnectEvent extends PlayerEvent {

    /**
     * @param player the player who connected
     */
    public PlayerConnectEvent(Player player){
        super(player);
    }
}
