package de.solravik.teleport;

import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerKeyEvent;
import net.risingworld.api.events.player.gui.PlayerGuiElementClickEvent;
import net.risingworld.api.gui.GuiLabel;
import net.risingworld.api.gui.GuiPanel;
import net.risingworld.api.gui.PivotPosition;
import net.risingworld.api.objects.Player;
import net.risingworld.api.utils.Vector3f;

/**
 * Paged list of port points, twenty per page, shown to one player. Clicking a name teleports that
 * player, subject to the admin flags in Config.
 */
public class ListGui implements Listener{

    public Teleport plugin;
    public Player player;

    public GuiPanel panel;
    public GuiLabel[] labels;
    public GuiLabel[] labelsid;
    public Vector3f[] lpos;

    public GuiLabel lnext;
    public GuiLabel llast;
    public GuiLabel lX;

    public int page;

    /**
     * Constructor of ListGui.
     * Initiates the gui and of course displays it to the player.
     * @param plugin corresponds to an instance of the class Teleport
     * @param player a player that belongs to a gui
     */
    public ListGui(Teleport plugin, Player player){
        this.plugin = plugin;
        this.player = player;

        initGui();
        showGui();
    }

    /**
     * Initiates the gui.
     * Creates all elements and assigns their properties.
     */
    public void initGui(){
        this.panel = new GuiPanel(0.5f, 0.5f, true, 0.8f, 0.8f, true);
        this.panel.setPivot(PivotPosition.Center);
        this.panel.setColor(0xAA);

        this.labels = new GuiLabel[20];
        this.labelsid = new GuiLabel[20];
        this.lpos = new Vector3f[20];

        // Slots 0-9 sit at x ≈ 0.367 and slots 10-19 at x ≈ 0.633. y falls from 0.75 to 0.30 in
        // steps of 0.05, and each id label sits 0.1 further left.
        for(int i = 0; i < 20; i++){

            // two columns of ten labels each
            GuiLabel l = new GuiLabel(0.1f + 0.8f * (i / 10 + 1) / 3f, 0.75f - (i % 10) * 0.05f, true);
            l.setPivot(PivotPosition.Center);
            l.setClickable(true);

            GuiLabel lid = new GuiLabel(0.1f + 0.8f * (i / 10 + 1) / 3f - 0.1f, 0.75f - (i % 10) * 0.05f, true);
            lid.setPivot(PivotPosition.Center);
            lid.setClickable(false);


            // Built while page is still 0, so slot i shows port point i. Empty slots get the text
            // " " and keep a null lpos entry.
            if(i < plugin.portPoints.size()) {
                l.setText(plugin.portPoints.get(i).name);
                this.lpos[i] = plugin.portPoints.get(i).position;
                lid.setText(this.page * 20 + i + ")");
            } else{
                l.setText(" ");
                lid.setText(" ");
            }

            this.labels[i] = l;
            this.labelsid[i] = lid;
        }

        this.llast = new GuiLabel(0.2f, 0.22f, true);
        this.llast.setPivot(PivotPosition.Center);
        this.llast.setFontColor(0xFF0000FF);
        this.llast.setText("<-PREVIOUS");
        this.llast.setClickable(true);

        this.lnext = new GuiLabel(0.8f, 0.22f, true);
        this.lnext.setPivot(PivotPosition.Center);
        this.lnext.setFontColor(0xFF0000FF);
        this.lnext.setText("NEXT->");
        this.lnext.setClickable(true);

        this.lX = new GuiLabel(0.85f, 0.85f, true);
        this.lX.setPivot(PivotPosition.Center);
        this.lX.setFontSize(35);
        this.lX.setFontColor(0xFF0000FF);
        this.lX.setText("[X]");
        this.lX.setClickable(true);
    }

    /**
     * Displays the gui to a player.
     * Registers all events that are needed.
     */
    public void showGui(){
        // Registered here and unregistered in disableGui, so a closed gui stops reacting to keys
        // and clicks.
        plugin.registerEventListener(this);

        player.setMouseCursorVisible(true);
        // key code 1 is the escape key
        player.disableClientsideKeys(new int[]{1});
        player.setListenForKeyInput(true);

        player.addGuiElement(panel);
        int i = 0;

        for(GuiLabel l : this.labels){
            // A single space marks an empty slot. Only filled slots are added here; disableGui
            // removes every slot, as paging may have blanked some that were added.
            if(!l.getText().equals(" ")) {
                player.addGuiElement(l);
                player.addGuiElement(this.labelsid[i]);
            }
            i++;
        }

        player.addGuiElement(llast);
        player.addGuiElement(lnext);
        player.addGuiElement(lX);

    }

    /**
     * Completely disables the gui.
     * Removes the gui from the players gui.
     */
    public void disableGui(){
        plugin.unregisterEventListener(this);

        player.setMouseCursorVisible(false);
        player.enableClientsideKeys(new int[]{1});

        if(plugin.cnf.listenforkeyinputfalse) {
            player.setListenForKeyInput(false);
        }

        player.removeGuiElement(panel);
        int i = 0;

        for(GuiLabel l : this.labels){
            player.removeGuiElement(l);
            player.removeGuiElement(this.labelsid[i]);
            i++;
        }

        player.removeGuiElement(llast);
        player.removeGuiElement(lnext);
        player.removeGuiElement(lX);
    }

    /**
     * Update page.
     * Updates the gui to a new page and its content to another.
     */
    public void updatePage(){
        for(int i = 0; i < 20; i++){
            // The global index is page * 20 + i; for example, page 2, slot 3 shows port point 43.
            // Slots past the end of the list are blanked and lose their position.
            if (this.page * 20 + i < plugin.portPoints.size()) {
                this.labels[i].setText(plugin.portPoints.get(this.page * 20 + i).name);
                this.lpos[i] = plugin.portPoints.get(this.page * 20 + i).position;
                this.labelsid[i].setText((this.page * 20 + i) + ")");
            }else{
                this.labels[i].setText(" ");
                this.lpos[i] = null;
                this.labelsid[i].setText(" ");
            }
        }
    }

    // --------------------------------------------------------
    // --------------------------------------------------------
    // --------------------Event Listener----------------------
    // --------------------------------------------------------
    // --------------------------------------------------------

    @EventMethod
    public void onPlayerKey(PlayerKeyEvent evt){
        // Only this gui's own player can close it with escape. Escape is disabled client-side
        // while the gui is open and re-enabled by disableGui.
        if(evt.getPlayer() == player && evt.getKeyCode() == 1){
            this.disableGui();
        }
    }

    @EventMethod
    public void onPlayerGuiElementClick(PlayerGuiElementClickEvent evt){
        // Events from other players are ignored. Players and elements are compared by identity.
        if(evt.getPlayer() == player){
            int i = 0;

            // This is not an else-if: after closing, the checks below still run but match none of
            // the list labels.
            if(this.lX == evt.getGuiElement()){

                this.disableGui();
            }

            if(this.llast == evt.getGuiElement()){

                this.page--;

                if(this.page < 0){
                    this.page = 0;
                }

                updatePage();
            }
            else if(this.lnext == evt.getGuiElement()){
                this.page++;

                // Caps the page at the last one that holds points. With 45 points the last page is
                // 2, which shows points 40 to 44; with 40 it is 1.
                if(this.page > (plugin.portPoints.size() - 1)/20){
                    this.page = (plugin.portPoints.size() - 1)/20;
                }

                updatePage();
            }
            else {
                for (GuiLabel l : this.labels) {
                    // empty slots have no position to teleport to
                    if (evt.getGuiElement() == l && this.lpos[i] != null) {

                        // Any of these three flags limits list teleports to admins. A refused
                        // player gets an error message and is not moved.
                        if ((plugin.cnf.onlyadmin || plugin.cnf.onlyadmin_to_port || plugin.cnf.onlyadmin_topoint_port) && !evt.getPlayer().isAdmin()) {
                            evt.getPlayer().sendTextMessage("[#ff0000]ERROR! ONLY ADMINS ARE ALLOWED TO DO THIS!");
                            return;
                        }

                        this.player.setPosition(this.lpos[i]);
                        evt.getPlayer().sendTextMessage("[#00ff00]TELEPORTED TO '" + l.getText() + "'!");
                    }

                    i++;
                }
            }
        }
    }
}
