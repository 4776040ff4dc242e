// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api.gui;

/**
 * A rectangle on a player's screen.
 */
public class GuiPanel extends GuiElement {

    public final float width;
    public final float height;
    public final boolean relativeSize;

    /**
     * @param x the horizontal position
     * @param y the vertical position
     * @param relative whether the position is a fraction of the screen
     * @param width the width
     * @param height the height
     * @param relativeSize whether the size is a fraction of the screen
     */
    public GuiPanel(float x, float y, boolean relative, float width, float height, boolean relativeSize){
        super(x, y, relative);
        this.width = width;
        this.height = height;
        this.relativeSize = relativeSize;
    }
}
