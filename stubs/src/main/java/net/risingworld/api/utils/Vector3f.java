// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api.utils;

/**
 * A position in the world.
 */
public class Vector3f {

    public float x;
    public float y;
    public float z;

    /**
     * @param x the x coordinate
     * @param y the y coordinate
     * @param z the z coordinate
     */
    public Vector3f(float x, float y, float z){
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
