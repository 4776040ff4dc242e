// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api.objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.risingworld.api.gui.GuiElement;
import net.risingworld.api.utils.Vector3f;

/**
 * A player known to the server. What the player was told and has on screen is kept, so that the
 * console host and the tests can read it.
 */
public class Player {

    public final List<String> messages = new ArrayList<>();
    public final List<GuiElement> guiElements = new ArrayList<>();
    public final Set<Integer> disabledClientsideKeys = new HashSet<>();
    public boolean admin;
    public boolean mouseCursorVisible;
    public boolean listenForKeyInput;
    private final String name;
    private Vector3f position = new Vector3f(0, 0, 0);
    private int[] registeredKeys;

    /**
     * @param name the player's name
     */
    public Player(String name){
        this.name = name;
    }

    /**
     * @return the player's name
     */
    public String getName(){
        return name;
    }

    /**
     * @return whether the player is an admin
     */
    public boolean isAdmin(){
        return admin;
    }

    /**
     * @return the player's position
     */
    public Vector3f getPosition(){
        return position;
    }

    /**
     * Moves the player to a copy of the given position.
     * @param position the new position
     */
    public void setPosition(Vector3f position){
        setPosition(position.x, position.y, position.z);
    }

    /**
     * Moves the player.
     * @param x the new x coordinate
     * @param y the new y coordinate
     * @param z the new z coordinate
     */
    public void setPosition(float x, float y, float z){
        this.position = new Vector3f(x, y, z);
    }

    /**
     * @param message the text to show in the player's chat
     */
    public void sendTextMessage(String message){
        messages.add(message);
    }

    /**
     * @param element the element to put on the player's screen
     */
    public void addGuiElement(GuiElement element){
        guiElements.add(element);
    }

    /**
     * @param element the element to take off the player's screen
     */
    public void removeGuiElement(GuiElement element){
        guiElements.remove(element);
    }

    /**
     * @param visible whether the player sees a mouse cursor
     */
    public void setMouseCursorVisible(boolean visible){
        this.mouseCursorVisible = visible;
    }

    /**
     * Stops the player's client from acting on the given keys.
     * @param keys the key codes
     */
    public void disableClientsideKeys(int[] keys){
        for(int key : keys){
            disabledClientsideKeys.add(key);
        }
    }

    /**
     * Lets the player's client act on the given keys again.
     * @param keys the key codes
     */
    public void enableClientsideKeys(int[] keys){
        for(int key : keys){
            disabledClientsideKeys.remove(key);
        }
    }

    /**
     * @param listen whether the player's registered keys fire PlayerKeyEvents
     */
    public void setListenForKeyInput(boolean listen){
        this.listenForKeyInput = listen;
    }

    /**
     * @return the registered key codes, or null before any were registered
     */
    public int[] getRegisteredKeys(){
        return registeredKeys;
    }

    /**
     * @param keys the key codes whose presses fire PlayerKeyEvents, replacing those registered
     */
    public void registerKeys(int[] keys){
        this.registeredKeys = keys;
    }
}
