// Stand-in for the game server's plugin API: only what the plugin and the console host call.
package net.risingworld.api.utils;

/**
 * Helpers for plugins.
 */
public final class Utils {

    private Utils(){
    }

    /**
     * String helpers.
     */
    public static final class StringUtils {

        private StringUtils(){
        }

        /**
         * @param s the text to check
         * @return whether the text is an optionally signed decimal number, such as 12, -3 or 12.5
         */
        public static boolean isNumeric(String s){
            return s.matches("[-+]?\\d+(\\.\\d+)?");
        }
    }
}
