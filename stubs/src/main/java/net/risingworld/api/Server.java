// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerConnectEvent;
import net.risingworld.api.events.player.PlayerKeyEvent;
import net.risingworld.api.objects.Player;

/**
 * The server's players and event dispatch.
 */
public class Server {

    final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Set<String> connected = new HashSet<>();

    /**
     * Gives the plugin this server, its folder and its world, then enables it.
     * @param plugin the plugin to load
     * @param path the plugin's folder
     * @param worldName the name of the world
     */
    public void loadPlugin(Plugin plugin, String path, String worldName){
        plugin.server = this;
        plugin.path = path;
        plugin.world = new World(worldName);
        plugin.onEnable();
    }

    /**
     * Connects a player, who keeps one Player object for the server's lifetime, and fires a
     * PlayerConnectEvent.
     * @param name the player's name
     * @param admin whether the player is an admin
     * @return the connected player
     */
    public Player connectPlayer(String name, boolean admin){
        Player player = players.get(name);
        if(player == null){
            player = new Player(name);
            players.put(name, player);
        }
        player.admin = admin;
        connected.add(name);
        triggerEvent(new PlayerConnectEvent(player));
        return player;
    }

    /**
     * Lets a player leave; getPlayer still knows the player.
     * @param name the player's name
     */
    public void disconnectPlayer(String name){
        connected.remove(name);
    }

    /**
     * @param name a player's name
     * @return the player of that name, or null for a name never seen
     */
    public Player getPlayer(String name){
        return players.get(name);
    }

    /**
     * @param name a player's name
     * @return whether that player is connected now
     */
    public boolean isPlayerConnected(String name){
        return connected.contains(name);
    }

    /**
     * Presses a key, which reaches listeners only while the player listens for key input and has
     * that key registered.
     * @param player the player pressing the key
     * @param keyCode the key's code
     */
    public void pressKey(Player player, int keyCode){
        if(player.listenForKeyInput && player.getRegisteredKeys() != null){
            for(int key : player.getRegisteredKeys()){
                if(key == keyCode){
                    triggerEvent(new PlayerKeyEvent(player, keyCode));
                    return;
                }
            }
        }
    }

    /**
     * Hands an event to every registered listener's event method that takes its type. Listeners
     * may register and unregister meanwhile; an exception from one is printed and the rest go on.
     * @param event the event to fire
     */
    public void triggerEvent(Object event){
        for(Listener listener : new ArrayList<>(listeners)){
            for(Method method : listener.getClass().getMethods()){
                if(method.isAnnotationPresent(EventMethod.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)){
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
