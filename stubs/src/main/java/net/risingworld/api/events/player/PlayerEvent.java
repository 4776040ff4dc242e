// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api.events.player;

import net.risingworld.api.objects.Player;

/**
 * An event caused by one player.
 */
public abstract class PlayerEvent {

    private final Player player;

    protected PlayerEvent(Player player){
        this.player = player;
    }

    /**
     * @return the player who caused the event
     */
    public Player getPlayer(){
        return player;
    }
}
