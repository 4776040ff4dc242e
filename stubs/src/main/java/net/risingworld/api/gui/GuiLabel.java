// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api.gui;

/**
 * A line of text on a player's screen.
 */
public class GuiLabel extends GuiElement {

    private String text = "";
    public int fontColor;
    public int fontSize;
    public boolean clickable;

    /**
     * @param x the horizontal position
     * @param y the vertical position
     * @param relative whether the position is a fraction of the screen
     */
    public GuiLabel(float x, float y, boolean relative){
        super(x, y, relative);
    }

    /**
     * @param text the text to show
     */
    public void setText(String text){
        this.text = text;
    }

    /**
     * @return the text shown
     */
    public String getText(){
        return text;
    }

    /**
     * @param fontColor the text colour as RGBA
     */
    public void setFontColor(int fontColor){
        this.fontColor = fontColor;
    }

    /**
     * @param fontSize the text size
     */
    public void setFontSize(int fontSize){
        this.fontSize = fontSize;
    }

    /**
     * @param clickable whether clicking the label fires a PlayerGuiElementClickEvent
     */
    public void setClickable(boolean clickable){
        this.clickable = clickable;
    }
}
