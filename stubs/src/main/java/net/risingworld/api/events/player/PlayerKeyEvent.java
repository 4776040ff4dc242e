// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api.events.player;

import net.risingworld.api.objects.Player;

/**
 * Fired when a player presses a registered key while listening for key input.
 */
public class PlayerKeyEvent extends PlayerEvent {

    private final int keyCode;

    /**
     * @param player the player who pressed the key
     * @param keyCode the key's code
     */
    public PlayerKeyEvent(Player player, int keyCode){
        super(player);
        this.keyCode = keyCode;
    }

    /**
     * @return the key's code
     */
    public int getKeyCode(){
        return keyCode;
    }
}
