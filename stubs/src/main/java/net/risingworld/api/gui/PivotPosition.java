// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api.gui;

/**
 * The point of an element that its position places.
 */
public enum PivotPosition {
    Center
}
