/*
 * Tests the Teleport plugin end to end through the API's Server. Each test writes a Config.conf,
 * and optionally a World.list, into a fresh temporary folder. It then loads the plugin for world
 * "World" and connects admin alice and non-admin bob. Chat commands, label clicks and key presses
 * are fired as events. The tests check what the Player objects record (chat messages, position,
 * screen elements) and what the plugin writes back to World.list.
 */
package de.solravik.teleport;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.risingworld.api.Server;
import net.risingworld.api.events.player.PlayerCommandEvent;
import net.risingworld.api.events.player.gui.PlayerGuiElementClickEvent;
import net.risingworld.api.gui.GuiElement;
import net.risingworld.api.gui.GuiLabel;
import net.risingworld.api.objects.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TeleportTest {

    /**
     * The chat reply a non-admin gets whenever a command, or a list click, is admin-only.
     */
    static final String REFUSED = "[#ff0000]ERROR! ONLY ADMINS ARE ALLOWED TO DO THIS!";

    /**
     * JUnit gives each test its own empty folder, which start passes to loadPlugin as the plugin's
     * path, so Config.conf and World.list live here.
     */
    @TempDir
    File dir;
    Server server = new Server();
    Teleport plugin = new Teleport();
    Player alice;
    Player bob;

    /**
     * Must run before tp, click or at, since it sets alice and bob. A null list writes no
     * World.list, and no config arguments leave Config.conf empty. Players connect only after
     * loadPlugin, so their PlayerConnectEvent reaches listeners registered while the plugin was
     * enabled.
     */
    void start(String list, String... config) throws IOException {
        Files.write(new File(dir, "Config.conf").toPath(), asList(config));
        if(list != null){
            Files.write(new File(dir, "World.list").toPath(), list.getBytes());
        }
        server.loadPlugin(plugin, dir.getPath(), "World");
        alice = server.connectPlayer("alice", true);
        bob = server.connectPlayer("bob", false);
    }

    /**
     * Only the sender's messages are cleared, so the result holds only replies to this command,
     * joined by newlines. It is "" when there is no reply. Messages other players receive must be
     * cleared by the caller.
     */
    String tp(Player player, String command){
        player.messages.clear();
        server.triggerEvent(new PlayerCommandEvent(player, command));
        return String.join("\n", player.messages);
    }

    void click(Player player, String text){
        // Iterates over a copy because a click handler may add or remove screen elements while the
        // loop runs. Only the first label with exactly this text is clicked, and a missing label
        // fails the test.
        for(GuiElement element : new ArrayList<>(player.guiElements)){
            if(element instanceof GuiLabel && ((GuiLabel) element).getText().equals(text)){
                server.triggerEvent(new PlayerGuiElementClickEvent(player, element));
                return;
            }
        }
        throw new AssertionError("no label " + text);
    }

    /**
     * Only label texts are kept, in the order they were added; other element types are skipped.
     */
    static List<String> screen(Player player){
        List<String> texts = new ArrayList<>();
        for(GuiElement element : player.guiElements){
            if(element instanceof GuiLabel){
                texts.add(((GuiLabel) element).getText());
            }
        }
        return texts;
    }

    /**
     * Each point is a name line and then an x;y;z line, with x equal to its index. For example,
     * points(2) gives "p0\n0;64;0\np1\n1;64;0\n", so porting to pN lands at N.0;64.0;0.0.
     */
    static String points(int count){
        StringBuilder list = new StringBuilder();
        for(int i = 0; i < count; i++){
            list.append("p").append(i).append("\n").append(i).append(";64;0\n");
        }
        return list.toString();
    }

    /**
     * Coordinates are floats, so a position set as 1 prints as "1.0".
     */
    static String at(Player player){
        return player.getPosition().x + ";" + player.getPosition().y + ";" + player.getPosition().z;
    }

    String saved() throws IOException {
        return new String(Files.readAllBytes(new File(dir, "World.list").toPath()));
    }

    @Test
    void startReadsConfigAndPointsAndListens() throws IOException {
        start("a\n1.0;2.0;3.0\n", "onlyadmin:true");
        assertEquals(REFUSED, tp(bob, "/tp help"));
        assertEquals("[#00ff00]TELEPORTED TO 'a'!", tp(alice, "/tp a"));
        assertEquals("1.0;2.0;3.0", at(alice));
    }

    @Test
    void helpMarksTheCommandsTheConfigMakesAdminOnly() throws IOException {
        start(null, "onlyadmin_list:true", "onlyadmin_set:false");
        List<String> help = asList(tp(bob, "/tp help").split("\n"));
        assertEquals(11, help.size());
        assertEquals("[#ff0000]ADMIN ONLY   [#ffffff]/tp list", help.get(1));
        assertEquals("/tp [#0000ff]point-name/id", help.get(2));
        assertEquals("/tp set [#0000ff]point-name x y z", help.get(9));
        assertEquals("[#ff0000]ADMIN ONLY   [#ffffff]/tp rm [#0000ff]point-name/id", help.get(10));
    }

    @Test
    void listShowsPointsWithIdsAndAClickTeleports() throws IOException {
        start(points(3));
        tp(bob, "/tp list");
        // Each point shows as a name label followed by an "id)" label, then the paging labels and
        // the close label.
        assertEquals(asList("p0", "0)", "p1", "1)", "p2", "2)", "<-PREVIOUS", "NEXT->", "[X]"), screen(bob));
        click(bob, "p1");
        assertEquals("1.0;64.0;0.0", at(bob));
        assertEquals(asList("[#00ff00]TELEPORTED TO 'p1'!"), bob.messages);
    }

    @Test
    void pagesHoldTwentyPointsAndStayWithinTheList() throws IOException {
        // With 40 points and twenty per page, the second NEXT-> click on the last page leaves it
        // in place. That page shows p20 to p39 as 40 labels, so label 40 is <-PREVIOUS.
        start(points(40));
        tp(alice, "/tp list");
        click(alice, "NEXT->");
        click(alice, "NEXT->");
        List<String> page = screen(alice);
        assertEquals(asList("p20", "20)"), page.subList(0, 2));
        assertEquals(asList("p39", "39)", "<-PREVIOUS"), page.subList(38, 41));
        click(alice, "p25");
        assertEquals("25.0;64.0;0.0", at(alice));
        click(alice, "<-PREVIOUS");
        click(alice, "<-PREVIOUS");
        assertEquals("p0", screen(alice).get(0));
    }

    @Test
    void closingRemovesTheScreenAndGivesEscapeBack() throws IOException {
        // Twenty-five points give a second page, so the list is closed from a page other than the
        // first.
        start(points(25));
        tp(alice, "/tp list");
        click(alice, "NEXT->");
        click(alice, "[X]");
        assertTrue(alice.guiElements.isEmpty());
        assertFalse(alice.mouseCursorVisible);
        assertFalse(alice.disabledClientsideKeys.contains(1));
        assertFalse(alice.listenForKeyInput);
        tp(alice, "/tp list");
        assertTrue(alice.disabledClientsideKeys.contains(1));
        // Key code 1 goes through Server.pressKey, which fires only while the player listens for
        // key input and has the key registered.
        server.pressKey(alice, 1);
        assertTrue(alice.guiElements.isEmpty());
    }

    @Test
    void escapeClosesOnlyItsOwnPlayersListAndKeyInputStaysWhenConfigured() throws IOException {
        // This setting keeps key input on after a close. One point gives five labels, as in the
        // list test, so bob's sixth element is not a label.
        start(points(1), "listenforkeyinputfalse:false");
        tp(alice, "/tp list");
        tp(bob, "/tp list");
        server.pressKey(alice, 1);
        assertTrue(alice.guiElements.isEmpty());
        assertTrue(alice.listenForKeyInput);
        assertEquals(6, bob.guiElements.size());
    }

    @Test
    void setHereSavesThePlayersPosition() throws IOException {
        start(null);
        alice.setPosition(1, 2, 3);
        assertEquals("[#00ff00]PORT-POINT 'home' CREATED!", tp(alice, "/tp set home"));
        assertEquals("home\n1.0;2.0;3.0\n", saved());
    }

    @Test
    void setAtCoordinatesSavesThemAndRejectsBadInput() throws IOException {
        start(null);
        // Coordinates are echoed and saved as floats.
        assertEquals("[#00ff00]PORT-POINT 'camp' AT (10.0;64.0;-5.5) CREATED!", tp(alice, "/tp set camp 10 64 -5.5"));
        assertEquals("camp\n10.0;64.0;-5.5\n", saved());
        assertEquals("[#ff0000]ERROR! COORDS HAVE TO BE NUMBERS!", tp(alice, "/tp set a 1 x 3"));
        assertEquals("[#ff0000]ERROR! WRONG PARAMETER COUNT!", tp(alice, "/tp set a 1"));
        // Neither rejected input added a point; only camp is stored.
        assertEquals(1, plugin.portPoints.size());
    }

    @Test
    void rmTakesAnIdBelowTheListSizeElseAName() throws IOException {
        // The points are a, 7, b and 1.5. "7" is not below the size of four, so it is taken as a
        // name. "0" then removes a by its id, and "1.5" is no integer, so it too is matched by
        // name. Only b remains.
        start("a\n1;1;1\n7\n2;2;2\nb\n3;3;3\n1.5\n4;4;4\n");
        assertEquals("[#00ff00]PORT-POINT '7' REMOVED!", tp(alice, "/tp rm 7"));
        tp(alice, "/tp rm 0");
        assertEquals("[#00ff00]PORT-POINT '-1' REMOVED!", tp(alice, "/tp rm -1"));
        tp(alice, "/tp rm 1.5");
        assertEquals("b\n3.0;3.0;3.0\n", saved());
        assertEquals("[#ff0000]ERROR! WRONG PARAMETER COUNT!", tp(alice, "/tp rm"));
    }

    @Test
    void aPointIsFoundByNameOrIdWhicheverMatchesFirst() throws IOException {
        // The points are a(0), 3(1), b(2), c(3) and 2(4). "/tp 3" hits the point named "3" at
        // index 1 before c, whose id is 3. "/tp 2" hits b by its id 2 before the point named "2"
        // at index 4. There is no id 9 among five points.
        start("a\n1;1;1\n3\n2;2;2\nb\n3;3;3\nc\n4;4;4\n2\n5;5;5\n");
        tp(alice, "/tp b");
        assertEquals("3.0;3.0;3.0", at(alice));
        assertEquals("[#00ff00]TELEPORTED TO '3'!", tp(alice, "/tp 3"));
        assertEquals("2.0;2.0;2.0", at(alice));
        tp(alice, "/tp 2");
        assertEquals("3.0;3.0;3.0", at(alice));
        assertEquals("[#ff0000]ERROR! NO SUCH PORT-POINT!", tp(alice, "/tp 9"));
        assertEquals("[#ff0000]ERROR! NO SUCH PORT-POINT!", tp(alice, "/tp 1.5"));
        assertEquals("[#ff0000]ERROR! NO SUCH PORT-POINT!", tp(alice, "/tp nowhere"));
    }

    @Test
    void goToCoordinates() throws IOException {
        start(null);
        assertEquals("[#00ff00]TELEPORTED TO (10.0;-20.0;30.5)", tp(bob, "/tp 10 -20 30.5"));
        assertEquals("10.0;-20.0;30.5", at(bob));
        assertEquals("[#ff0000]ERROR! X, Y AND Z HAVE TO BE NUMERIC!", tp(bob, "/tp 1 y 3"));
    }

    @Test
    void goToAPlayerOnlyIfKnownAndConnected() throws IOException {
        start(null);
        alice.setPosition(4, 5, 6);
        // A leading # marks a player name rather than a point.
        assertEquals("[#00ff00]TELEPORTED TO PLAYER 'alice'!", tp(bob, "/tp #alice"));
        assertEquals("4.0;5.0;6.0", at(bob));
        assertEquals("[#ff0000]ERROR! NO SUCH PLAYER!", tp(bob, "/tp #nobody"));
        // Two values after a player are neither one point nor three coordinates.
        assertEquals("[#ff0000]ERROR! WRONG PARAMETER COUNT!", tp(alice, "/tp #bob 1 2"));
        // The server still knows alice after she leaves, so the reply differs from the
        // unknown-player case.
        server.disconnectPlayer("alice");
        assertEquals("[#ff0000]ERROR! PLAYER NOT CONNECTED!", tp(bob, "/tp #alice"));
    }

    @Test
    void sendAPlayerToAPointByNameOrId() throws IOException {
        start("a\n1;1;1\n3\n2;2;2\nb\n3;3;3\nc\n4;4;4\n2\n5;5;5\n");
        // The list is the same as above, so "3" and "2" resolve the same way when another player
        // is sent.
        assertEquals("[#00ff00]TELEPORTED PLAYER bob TO 'c'!", tp(alice, "/tp #bob c"));
        assertEquals(asList("[#00ff00]YOU WERE TELEPORTED TO 'c' BY ADMIN alice"), bob.messages);
        assertEquals("4.0;4.0;4.0", at(bob));
        tp(alice, "/tp #bob 3");
        assertEquals("2.0;2.0;2.0", at(bob));
        tp(alice, "/tp #bob 2");
        assertEquals("3.0;3.0;3.0", at(bob));
        assertEquals("[#ff0000]ERROR! NO SUCH PORT-POINT!", tp(alice, "/tp #bob 1.5"));
        assertEquals("[#ff0000]ERROR! NO SUCH PORT-POINT!", tp(alice, "/tp #bob nowhere"));
    }

    @Test
    void sendAPlayerToAnotherPlayer() throws IOException {
        start(null);
        Player carol = server.connectPlayer("carol", false);
        carol.setPosition(7, 8, 9);
        // bob's messages are cleared by hand, since tp clears only the sender's.
        bob.messages.clear();
        assertEquals("[#00ff00]TELEPORTED PLAYER bob TO PLAYER carol!", tp(alice, "/tp #bob #carol"));
        assertEquals(asList("[#00ff00]YOU WERE TELEPORTED TO PLAYER carol BY ADMIN alice"), bob.messages);
        assertEquals("7.0;8.0;9.0", at(bob));
        assertEquals("[#ff0000]ERROR! NO SUCH PLAYER!", tp(alice, "/tp #bob #nobody"));
        server.disconnectPlayer("carol");
        assertEquals("[#ff0000]ERROR! PLAYER NOT CONNECTED!", tp(alice, "/tp #bob #carol"));
    }

    @Test
    void sendAPlayerToCoordinates() throws IOException {
        start(null);
        bob.messages.clear();
        assertEquals("[#00ff00]TELEPORTED PLAYER bob TO (1.0;2.0;3.0)!", tp(alice, "/tp #bob 1 2 3"));
        assertEquals(asList("[#00ff00]YOU WERE TELEPORTED TO (1.0;2.0;3.0) BY ADMIN alice"), bob.messages);
        // A bad coordinate when sending another player gives no chat reply at all, and bob stays
        // where he was.
        assertEquals("", tp(alice, "/tp #bob 4 x 6"));
        assertEquals("1.0;2.0;3.0", at(bob));
    }

    @Test
    void connectingRegistersEscapeAndKeepsOtherKeys() throws IOException {
        start(null);
        assertEquals("[1]", Arrays.toString(bob.getRegisteredKeys()));
        // connectPlayer returns the same Player object for a known name, so bob still refers to
        // the reconnected player. Its own key 5 stays, and key 1 is appended after it.
        bob.registerKeys(new int[]{5});
        server.connectPlayer("bob", false);
        assertEquals("[5, 1]", Arrays.toString(bob.getRegisteredKeys()));
    }

    @Test
    void onlyadminRefusesEveryCommandToNonAdmins() throws IOException {
        start(points(1), "onlyadmin:true");
        // This covers every command form, each checked with the command as the failure message.
        for(String command : asList("/tp list", "/tp p0", "/tp 0", "/tp 1 2 3", "/tp #alice", "/tp #alice p0",
                "/tp #alice #alice", "/tp #alice 1 2 3", "/tp set a", "/tp rm p0")){
            assertEquals(REFUSED, tp(bob, command), command);
        }
        // No refused command moved bob or changed the points.
        assertEquals("0.0;0.0;0.0", at(bob));
        assertEquals(1, plugin.portPoints.size());
        assertEquals("[#00ff00]TELEPORTED TO 'p0'!", tp(alice, "/tp p0"));
    }

    @Test
    void aListClickIsRefusedToNonAdminsWhenPointPortsAreAdminOnly() throws IOException {
        // Only porting to points is admin-only here, so bob can open the list but his click is
        // refused.
        start(points(1), "onlyadmin_topoint_port:true");
        tp(bob, "/tp list");
        click(bob, "p0");
        assertEquals(asList(REFUSED), bob.messages);
        assertEquals("0.0;0.0;0.0", at(bob));
    }

    @Test
    void configKeepsDefaultsForAMissingFileAndMalformedLines() throws IOException {
        // A missing file leaves every setting at its default, with onlyadmin_set on.
        assertTrue(new Config(new File(dir, "missing.conf")).onlyadmin_set);
        File file = new File(dir, "Config.conf");
        // The value "yes", a third part, a missing colon, a space before true and an unknown key
        // are all malformed or ignored. The two onlyadmin_set lines show that the later one wins.
        Files.write(file.toPath(), asList("onlyadmin:yes", "onlyadmin_help:true:x", "onlyadmin_list",
                "onlyadmin_toplayer_port: true", "unknown:true", "onlyadmin_rm:false", "onlyadmin_set:false", "onlyadmin_set:true"));
        Config config = new Config(file);
        assertFalse(config.onlyadmin || config.onlyadmin_help || config.onlyadmin_list || config.onlyadmin_toplayer_port);
        assertFalse(config.onlyadmin_rm);
        assertTrue(config.onlyadmin_set);
    }

    @Test
    void readDropsAPairWithBadCoordinatesAndKeepsTheRest() throws IOException {
        // The pair with x and the one with only two coordinates are dropped, so c moves to index
        // 1.
        start("a\n1;2;3\nbad\nx;2;3\nshort\n1;2\nc\n4.5;5;6\n");
        assertEquals(2, plugin.portPoints.size());
        assertEquals("c", plugin.portPoints.get(1).name);
        assertEquals(4.5f, plugin.portPoints.get(1).position.x);
    }

    @Test
    void pointsAreSavedPerWorldAndReadBackOnRestart() throws IOException {
        start(null);
        tp(alice, "/tp set a 1 2 3");
        tp(alice, "/tp set b 4 5 6");
        tp(alice, "/tp rm a");
        // A new plugin on a new Server reads the same folder's World.list, so the removal of a was
        // saved.
        Teleport restarted = new Teleport();
        new Server().loadPlugin(restarted, dir.getPath(), "World");
        assertEquals(1, restarted.portPoints.size());
        assertEquals("b", restarted.portPoints.get(0).name);
        assertEquals(6f, restarted.portPoints.get(0).position.z);
        Teleport otherWorld = new Teleport();
        // A different world name reads its own list, which does not exist, so it starts empty.
        new Server().loadPlugin(otherWorld, dir.getPath(), "Other");
        assertTrue(otherWorld.portPoints.isEmpty());
    }
}
