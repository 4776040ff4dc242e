// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api.events.player.gui;

import net.risingworld.api.events.player.PlayerEvent;
import net.risingworld.api.gui.GuiElement;
import net.risingworld.api.objects.Player;

/**
 * Fired when a player clicks an element on the screen.
 */
public class PlayerGuiElementClickEvent extends PlayerEvent {

    private final GuiElement element;

    /**
     * @param player the player who clicked
     * @param element the clicked element
     */
    public PlayerGuiElementClickEvent(Player player, GuiElement element){
        super(player);
        this.element = element;
    }

    /**
     * @return the clicked element
     */
    public GuiElement getGuiElement(){
        return element;
    }
}
