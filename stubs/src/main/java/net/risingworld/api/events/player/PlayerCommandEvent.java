// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api.events.player;

import net.risingworld.api.objects.Player;

/**
 * Fired when a player types a command in chat.
 */
public class PlayerCommandEvent extends PlayerEvent {

    private final String command;

    /**
     * @param player the player who typed the command
     * @param command the whole command text, such as "/tp help"
     */
    public PlayerCommandEvent(Player player, String command){
        super(player);
        this.command = command;
    }

    /**
     * @return the whole command text
     */
    public String getCommand(){
        return command;
    }
}
