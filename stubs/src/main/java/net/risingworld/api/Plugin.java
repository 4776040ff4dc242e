// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api;

import net.risingworld.api.events.Listener;

/**
 * A plugin that the server loads, with its own folder and the world it runs in.
 */
public abstract class Plugin {

    Server server;
    String path;
    World world;

    /**
     * Called by the server once the plugin is loaded.
     */
    public abstract void onEnable();

    /**
     * Called by the server before it stops.
     */
    public abstract void onDisable();

    /**
     * @return the plugin's folder
     */
    public String getPath(){
        return path;
    }

    /**
     * @return the server that loaded this plugin
     */
    public Server getServer(){
        return server;
    }

    /**
     * @return the world this plugin runs in
     */
    public World getWorld(){
        return world;
    }

    /**
     * Hands every later event to the listener's event methods.
     * @param listener the listener to add
     */
    public void registerEventListener(Listener listener){
        server.listeners.add(listener);
    }

    /**
     * Stops handing events to the listener.
     * @param listener the listener to remove
     */
    public void unregisterEventListener(Listener listener){
        server.listeners.remove(listener);
    }
}
