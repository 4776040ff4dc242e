// Stand-in for the game server: loads a plugin jar and drives it with lines typed on standard input.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.risingworld.api.Plugin;
import net.risingworld.api.Server;
import net.risingworld.api.events.player.PlayerCommandEvent;
import net.risingworld.api.events.player.gui.PlayerGuiElementClickEvent;
import net.risingworld.api.gui.GuiElement;
import net.risingworld.api.gui.GuiLabel;
import net.risingworld.api.objects.Player;
import net.risingworld.api.utils.Vector3f;

/**
 * Console host. Lines: "+NAME" or "+NAME admin" connects, "-NAME" leaves, "NAME /tp ..." types a
 * command, "NAME click TEXT" clicks the first element on NAME's screen with that text, and
 * "NAME key CODE" presses a key.
 */
public class ConsoleHost {

    private static final Server server = new Server();
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final Map<String, String> positions = new HashMap<>();

    /**
     * Loads the main class that the jar's plugin.yml names, with the jar's folder as its path,
     * and runs the lines of standard input until it ends.
     * @param args the plugin jar and, optionally, the world name (default World)
     * @throws Exception when the plugin cannot be loaded
     */
    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]).getAbsoluteFile();
        URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, ConsoleHost.class.getClassLoader());
        String main = null;
        BufferedReader yml = new BufferedReader(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        for(String line; (line = yml.readLine()) != null; ){
            if(line.startsWith("main:")){
                main = line.substring(5).trim();
            }
        }
        Plugin plugin = (Plugin) loader.loadClass(main).newInstance();
        server.loadPlugin(plugin, jar.getParent(), args.length > 1 ? args[1] : "World");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for(String line; (line = in.readLine()) != null; ){
            run(line.trim());
            report(line.trim().split(" ")[0]);
        }
        plugin.onDisable();
    }

    private static void run(String line){
        String[] words = line.split(" ", 3);
        if(line.startsWith("+")){
            players.put(words[0].substring(1), server.connectPlayer(words[0].substring(1), words.length > 1 && words[1].equals("admin")));
            return;
        }
        if(line.startsWith("-")){
            server.disconnectPlayer(line.substring(1));
            return;
        }
        Player player = players.get(words[0]);
        if(player == null || words.length < 2){
            System.out.println("? connect a player first (+NAME), then: NAME /tp ..., NAME click TEXT, NAME key CODE");
        }else if(words[1].startsWith("/")){
            server.triggerEvent(new PlayerCommandEvent(player, line.substring(words[0].length() + 1)));
        }else if(words[1].equals("click") && words.length == 3){
            for(GuiElement element : player.guiElements){
                if(element instanceof GuiLabel && ((GuiLabel) element).getText().equals(words[2])){
                    server.triggerEvent(new PlayerGuiElementClickEvent(player, element));
                    return;
                }
            }
            System.out.println("? nothing on " + words[0] + "'s screen reads '" + words[2] + "'");
        }else if(words[1].equals("key") && words.length == 3){
            server.pressKey(player, Integer.parseInt(words[2]));
        }else{
            System.out.println("? unknown line");
        }
    }

    private static void report(String actor){
        for(Player player : players.values()){
            for(String message : player.messages){
                System.out.println(player.getName() + " <- " + message);
            }
            player.messages.clear();
            Vector3f v = player.getPosition();
            String position = "(" + v.x + ";" + v.y + ";" + v.z + ")";
            if(!position.equals(positions.put(player.getName(), position))){
                System.out.println(player.getName() + " at " + position);
            }
        }
        Player player = players.get(actor);
        if(player != null && !player.guiElements.isEmpty()){
            StringBuilder screen = new StringBuilder(actor + " sees:");
            for(GuiElement element : player.guiElements){
                if(element instanceof GuiLabel){
                    screen.append(" [").append(((GuiLabel) element).getText()).append("]");
                }
            }
            System.out.println(screen);
        }
    }
}
