// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api.gui;

/**
 * An element on a player's screen. It holds its values; nothing draws it.
 */
public class GuiElement {

    public final float x;
    public final float y;
    public final boolean relative;
    public PivotPosition pivot;
    public int color;

    protected GuiElement(float x, float y, boolean relative){
        this.x = x;
        this.y = y;
        this.relative = relative;
    }

    /**
     * @param pivot the point of the element that its position places
     */
    public void setPivot(PivotPosition pivot){
        this.pivot = pivot;
    }

    /**
     * @param color the background colour as RGBA
     */
    public void setColor(int color){
        this.color = color;
    }
}
