// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api;

/**
 * The world a plugin runs in.
 */
public class World {

    private final String name;

    World(String name){
        this.name = name;
    }

    /**
     * @return the world's name
     */
    public String getName(){
        return name;
    }
}
