// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api.events;

/**
 * An object whose event methods receive the server's events once it is registered.
 */
public interface Listener {
}
