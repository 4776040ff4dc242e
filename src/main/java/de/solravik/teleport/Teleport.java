/*
 * Handles "/tp" chat commands for a Rising World server plugin. It moves the caller or another
 * player to a stored port point, to another player or to raw coordinates, and it creates, lists
 * and removes port points. Port points live in the portPoints list. That list is filled from a
 * per-world ".list" file in onEnable and is rewritten in full after every "/tp set" or "/tp rm".
 * Each command branch checks the Config flags in cnf first, so onEnable must have run before any
 * command arrives. On connect, each player also gets key code 1 added to their registered keys.
 */
package de.solravik.teleport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import net.risingworld.api.Plugin;
import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerCommandEvent;
import net.risingworld.api.events.player.PlayerConnectEvent;
import net.risingworld.api.objects.Player;
import net.risingworld.api.utils.Utils;
import net.risingworld.api.utils.Vector3f;

public class Teleport extends Plugin implements Listener
{
    /**
     * The position in this list is a point's numeric id for "/tp <id>" and "/tp rm <id>", so
     * removing a point shifts every later id down by one. Duplicate names are accepted, and name
     * lookups always take the first match.
     */
    public ArrayList<PortPoint> portPoints;
    /**
     * Its boolean flags gate every command, and a set flag restricts that command to admins.
     */
    public Config cnf;
    
    @Override
    public void onEnable()
    {
        // The list must exist before read() appends the stored points to it.
        portPoints = new ArrayList<>();
        
        this.registerEventListener(this);
        
        // A failed read is only printed, and the plugin still enables with the points added before
        // the failure.
        try
        {
            read();
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        
        cnf = new Config(new File(getPath() + "/Config.conf"));
    }
    
    @Override
    public void onDisable()
    {
        
    }
    
    @EventMethod
    public void onPlayerCommand(PlayerCommandEvent evt)
    {
        String command = evt.getCommand();
        
        // Splits on single spaces, so "/tp  a" gives ["/tp", "", "a"], and the extra empty token
        // changes the argument count that the branches below depend on.
        String[] cmd = command.split(" ");
        
        // Ignores a bare "/tp" and any other command, so from here on cmd[1] always exists.
        if(cmd.length < 2 || !cmd[0].equals("/tp"))
            return;
        
        // This is an exact string match. "/tp help x" therefore ends in the final branch as a
        // lookup of a point named "help".
        if(command.equals("/tp help"))
        {
            // Every permission check follows this pattern: the global flag or the command's own
            // flag blocks non-admins, while admins always pass.
            if((cnf.onlyadmin || cnf.onlyadmin_help) && !evt.getPlayer().isAdmin())
            {
                evt.getPlayer().sendTextMessage("[#ff0000]ERROR! ONLY ADMINS ARE ALLOWED TO DO THIS!");
                return;
            }
            
            // Each help line gets the ADMIN ONLY marker from its per-command flag alone,
            // regardless of cnf.onlyadmin.
            evt.getPlayer().sendTextMessage("[#ff0000]HELP");
            evt.getPlayer().sendTextMessage((cnf.onlyadmin_list ? "[#ff0000]ADMIN ONLY   [#ffffff]" : "") + "/tp list");
            evt.getPlayer().sendTextMessage((cnf.onlyadmin_topoint_port ? "[#ff0000]ADMIN ONLY   [#ffffff]" : "") + "/tp [#0000ff]point-name/id");
            evt.getPlayer().sendTextMessage((cnf.onlyadmin_toplayer_port ? "[#ff0000]ADMIN ONLY   [#ffffff]" : "") + "/tp #[#0000ff]player");
            evt.getPlayer().sendTextMessage((cnf.onlyadmin_toposition_port ? "[#ff0000]ADMIN ONLY   [#ffffff]" : "") + "/tp [#0000ff]x y z");
            evt.getPlayer().sendTextMessage((cnf.onlyadmin_playertopoint_port ? "[#ff0000]ADMIN ONLY   [#ffffff]" : "") + "/tp #[#0000ff]player point-name/id");
            evt.getPlayer().sendTextMessage((cnf.onlyadmin_playertoplayer_port ? "[#ff0000]ADMIN ONLY   [#ffffff]" : "") + "/tp #[#0000ff]player [#ffffff]#[#0000ff]to-player");
            evt.getPlayer().sendTextMessage((cnf.onlyadmin_playertoposition_port ? "[#ff0000]ADMIN ONLY   [#ffffff]" : "") + "/tp #[#0000ff]player x y z");
            evt.getPlayer().sendTextMessage((cnf.onlyadmin_set ? "[#ff0000]ADMIN ONLY   [#ffffff]" : "") + "/tp set [#0000ff]point-name");
            evt.getPlayer().sendTextMessage((cnf.onlyadmin_set ? "[#ff0000]ADMIN ONLY   [#ffffff]" : "") + "/tp set [#0000ff]point-name x y z");
            evt.getPlayer().sendTextMessage((cnf.onlyadmin_rm ? "[#ff0000]ADMIN ONLY   [#ffffff]" : "") + "/tp rm [#0000ff]point-name/id");
            
        }
        else if(command.equals("/tp list"))
        {
            if((cnf.onlyadmin || cnf.onlyadmin_list) && !evt.getPlayer().isAdmin())
            {
                evt.getPlayer().sendTextMessage("[#ff0000]ERROR! ONLY ADMINS ARE ALLOWED TO DO THIS!");
                return;
            }
            
            // The list display is left to ListGui, and this handler keeps no reference to it.
            new ListGui(this, evt.getPlayer());
        }
        else if(cmd[1].startsWith("#"))
        {
            // "#name" names a target player. It is looked up and checked for connection before the
            // argument count, so "/tp #ghost a b c d e" reports the missing player rather than the
            // wrong count.
            Player portplayer = getServer().getPlayer(cmd[1].substring(1));
            
            if(portplayer == null)
            {
                evt.getPlayer().sendTextMessage("[#ff0000]ERROR! NO SUCH PLAYER!");
                return;
            }
            
            if(!getServer().isPlayerConnected(portplayer.getName()))
            {
                evt.getPlayer().sendTextMessage("[#ff0000]ERROR! PLAYER NOT CONNECTED!");
                return;
            }
            
            // "/tp #bob" moves the caller to bob's current position, rebuilt component by
            // component into a new Vector3f.
            if(cmd.length == 2)
            {
                if((cnf.onlyadmin || cnf.onlyadmin_to_port || cnf.onlyadmin_toplayer_port) && !evt.getPlayer().isAdmin())
                {
                    evt.getPlayer().sendTextMessage("[#ff0000]ERROR! ONLY ADMINS ARE ALLOWED TO DO THIS!");
                    return;
                }
            
                evt.getPlayer().setPosition(new Vector3f(portplayer.getPosition().x, portplayer.getPosition().y, portplayer.getPosition().z));
            
                evt.getPlayer().sendTextMessage("[#00ff00]TELEPORTED TO PLAYER '" + portplayer.getName() + "'!");
            }
            else if(cmd.length ==5)
            {
                if((cnf.onlyadmin || cnf.onlyadmin_playerto_port || cnf.onlyadmin_playertoposition_port) && !evt.getPlayer().isAdmin())
                {
                    evt.getPlayer().sendTextMessage("[#ff0000]ERROR! ONLY ADMINS ARE ALLOWED TO DO THIS!");
                    return;
                }
            
                // Non-numeric coordinates end the command silently here, with no message to the
                // caller.
                if(!Utils.StringUtils.isNumeric(cmd[2]) || !Utils.StringUtils.isNumeric(cmd[3]) || !Utils.StringUtils.isNumeric(cmd[4]))
                    return;
            
                float px = Float.parseFloat(cmd[2]);
                float py = Float.parseFloat(cmd[3]);
                float pz = Float.parseFloat(cmd[4]);
            
                portplayer.setPosition(px, py, pz);
                
                evt.getPlayer().sendTextMessage("[#00ff00]TELEPORTED PLAYER " + portplayer.getName() + " TO (" + px +";" + py +";" + pz +")!");
                portplayer.sendTextMessage("[#00ff00]YOU WERE TELEPORTED TO (" + px +";" + py +";" + pz +") BY ADMIN " + evt.getPlayer().getName());
            }
            else if(cmd.length == 3)
            {
                if(cmd[2].startsWith("#"))
                {
                    if((cnf.onlyadmin || cnf.onlyadmin_playerto_port || cnf.onlyadmin_playertoplayer_port) && !evt.getPlayer().isAdmin())
                    {
                        evt.getPlayer().sendTextMessage("[#ff0000]ERROR! ONLY ADMINS ARE ALLOWED TO DO THIS!");
                        return;
                    }
                    
                    Player toplayer = getServer().getPlayer(cmd[2].substring(1));
            
                    if(toplayer == null)
                    {
                        evt.getPlayer().sendTextMessage("[#ff0000]ERROR! NO SUCH PLAYER!");
                        return;
                    }
            
                    if(!getServer().isPlayerConnected(toplayer.getName()))
                    {
                        evt.getPlayer().sendTextMessage("[#ff0000]ERROR! PLAYER NOT CONNECTED!");
                        return;
                    }
            
                    portplayer.setPosition(new Vector3f(toplayer.getPosition().x, toplayer.getPosition().y, toplayer.getPosition().z));
            
                    evt.getPlayer().sendTextMessage("[#00ff00]TELEPORTED PLAYER " + portplayer.getName() +  " TO PLAYER " + toplayer.getName() + "!");
                    portplayer.sendTextMessage("[#00ff00]YOU WERE TELEPORTED TO PLAYER " + toplayer.getName() + " BY ADMIN " + evt.getPlayer().getName());
                }
                else
                {
                    if((cnf.onlyadmin || cnf.onlyadmin_playerto_port || cnf.onlyadmin_playertopoint_port) && !evt.getPlayer().isAdmin())
                    {
                        evt.getPlayer().sendTextMessage("[#ff0000]ERROR! ONLY ADMINS ARE ALLOWED TO DO THIS!");
                        return;
                    }
            
                    String portpoint = cmd[2];
                    PortPoint pp = null;
            
                    // A numeric argument is tested at each list position by name first and then by
                    // index, so the earliest position that matches either way wins. With points
                    // [a, "2", c], "2" finds the point named "2" at index 1. With [a, b, c, "2"],
                    // it finds c at index 2.
                    if(Utils.StringUtils.isNumeric(cmd[2]))
                    {
                        int i = 0;
                        // parseId gives -1 for text such as "1.5", so no index can match and only
                        // a point with exactly that name is found.
                        int id = parseId(cmd[2]);
                
                        for(PortPoint p : portPoints)
                        {
                            if(portpoint.equals(p.name))
                            {
                                pp = p;
                                break;
                            }
                            if(i == id)
                            {
                                pp = p;
                                break;
                            }
                            i++;
                        }
                    }
                    else
                    {
                        for(PortPoint p : portPoints)
                        {
                            if(portpoint.equals(p.name))
                            {
                                pp = p;
                                break;
                            }
                        }
                    }
            
                    if(pp == null)
                    {
                        evt.getPlayer().sendTextMessage("[#ff0000]ERROR! NO SUCH PORT-POINT!");
                        return;
                    }
                
                    portplayer.setPosition(pp.position);
            
                    // Echoes the argument as typed, which may be an id rather than the point's
                    // name.
                    evt.getPlayer().sendTextMessage("[#00ff00]TELEPORTED PLAYER " + portplayer.getName() +  " TO '" + portpoint + "'!");
                    portplayer.sendTextMessage("[#00ff00]YOU WERE TELEPORTED TO '" + portpoint + "' BY ADMIN " + evt.getPlayer().getName());
                }
            }
            else
            {
                // Reached when the count is not 2, 3 or 5, for example "/tp #bob a b".
                evt.getPlayer().sendTextMessage("[#ff0000]ERROR! WRONG PARAMETER COUNT!");
                return;
            }
        }
        else if(cmd[1].equals("set"))
        {
            
            if((cnf.onlyadmin || cnf.onlyadmin_set) && !evt.getPlayer().isAdmin())
            {
                evt.getPlayer().sendTextMessage("[#ff0000]ERROR! ONLY ADMINS ARE ALLOWED TO DO THIS!");
                return;
            }
            
            // "/tp set name" stores the caller's current position. Names are single tokens,
            // because the command was split on spaces, and an existing name is not replaced.
            if(cmd.length == 3)
            {
                portPoints.add(new PortPoint(cmd[2], new Vector3f(evt.getPlayer().getPosition().x, evt.getPlayer().getPosition().y, evt.getPlayer().getPosition().z)));
                evt.getPlayer().sendTextMessage("[#00ff00]PORT-POINT '" + cmd[2] + "' CREATED!");
                
                try
                {
                    // The whole list is rewritten after each change. If writing fails, the new
                    // point stays in memory but may be missing from the file on the next load.
                    write();
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                
            }
            else if(cmd.length == 6)
            {
                // Here the name is cmd[2] and the coordinates are cmd[3] to cmd[5], one position
                // later than in the goto form.
                if(!Utils.StringUtils.isNumeric(cmd[3]) || !Utils.StringUtils.isNumeric(cmd[4]) || !Utils.StringUtils.isNumeric(cmd[5]))
                {
                    evt.getPlayer().sendTextMessage("[#ff0000]ERROR! COORDS HAVE TO BE NUMBERS!");
                    return;
                }
                
                Vector3f v = new Vector3f(Float.parseFloat(cmd[3]), Float.parseFloat(cmd[4]), Float.parseFloat(cmd[5]));
                
                portPoints.add(new PortPoint(cmd[2], v));
                evt.getPlayer().sendTextMessage("[#00ff00]PORT-POINT '" + cmd[2] + "' AT (" + v.x + ";" + v.y + ";" + v.z + ") CREATED!");
                
                try
                {
                    write();
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                
            }
            else
            {
                evt.getPlayer().sendTextMessage("[#ff0000]ERROR! WRONG PARAMETER COUNT!");
                return;
            }
        }
        else if(cmd[1].equals("rm"))
        {
            if((cnf.onlyadmin || cnf.onlyadmin_rm) && !evt.getPlayer().isAdmin())
            {
                evt.getPlayer().sendTextMessage("[#ff0000]ERROR! ONLY ADMINS ARE ALLOWED TO DO THIS!");
                return;
            }
            
            if(cmd.length == 3)
            {
                // Tracks the list index during the name search, so that the match can be removed
                // by position.
                int i = 0;
                
                // A whole number from 0 to below the list size is taken as an index, and later
                // points then shift down one id. Any other text, such as "5" with three points or
                // "1.5", falls back to a name search.
                int id = parseId(cmd[2]);
                if(Utils.StringUtils.isNumeric(cmd[2]) && id >= 0 && id < portPoints.size())
                {
                    portPoints.remove(id);
                }
                else
                {
                    for(PortPoint pp: portPoints)
                    {
                        if(pp.name.equals(cmd[2]))
                        {
                            // Removes the first point with this name. Later duplicates stay.
                            portPoints.remove(i);
                            // the list must not be iterated further after removing from it
                            break;
                        }
                        i++;
                    }
                }
                
                // This success message is sent even when no index or name matched and nothing was
                // removed.
                evt.getPlayer().sendTextMessage("[#00ff00]PORT-POINT '" + cmd[2] + "' REMOVED!");
                
                try
                {
                    write();
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
            else
            {
                evt.getPlayer().sendTextMessage("[#ff0000]ERROR! WRONG PARAMETER COUNT!");
                return;
            }
        }
        else
        {
            // Handles "/tp <point>" and "/tp x y z", and cmd[1] is the point name, id or x
            // coordinate.
            String portpoint = cmd[1];
            PortPoint pp = null;
            
            // Exactly three values after "/tp" are read as coordinates.
            if(cmd.length == 4)
            {
                if((cnf.onlyadmin || cnf.onlyadmin_to_port || cnf.onlyadmin_toposition_port) && !evt.getPlayer().isAdmin())
                {
                    evt.getPlayer().sendTextMessage("[#ff0000]ERROR! ONLY ADMINS ARE ALLOWED TO DO THIS!");
                    return;
                }
                
                if(Utils.StringUtils.isNumeric(cmd[1]) && Utils.StringUtils.isNumeric(cmd[2]) && Utils.StringUtils.isNumeric(cmd[3]))
                {
                    // A PortPoint with a null name marks a raw position. The message at the end
                    // checks for that null to print the coordinates instead of a name.
                    pp = new PortPoint(null, new Vector3f(Float.parseFloat(cmd[1]), Float.parseFloat(cmd[2]), Float.parseFloat(cmd[3])));
                }
                else
                {
                    evt.getPlayer().sendTextMessage("[#ff0000]ERROR! X, Y AND Z HAVE TO BE NUMERIC!");
                    return;
                }
            }
            else
            {
                // Any count other than four lands here, so "/tp home extra" looks up "home" and
                // ignores "extra".
                if(Utils.StringUtils.isNumeric(portpoint))
                {
                    if((cnf.onlyadmin || cnf.onlyadmin_to_port || cnf.onlyadmin_topoint_port) && !evt.getPlayer().isAdmin())
                    {
                        evt.getPlayer().sendTextMessage("[#ff0000]ERROR! ONLY ADMINS ARE ALLOWED TO DO THIS!");
                        return;
                    }
                    
                    // Uses the same name-or-index lookup as the "#player <point>" branch: the
                    // earliest list position matching either way wins.
                    int i = 0;
                    int id = parseId(portpoint);
                
                    for(PortPoint p : portPoints)
                    {
                        if(portpoint.equals(p.name))
                        {
                            pp = p;
                            break;
                        }
                        if(i == id)
                        {
                            pp = p;
                            break;
                        }
                        i++;
                    }
                }
                else
                {
                    if((cnf.onlyadmin || cnf.onlyadmin_to_port || cnf.onlyadmin_topoint_port) && !evt.getPlayer().isAdmin())
                    {
                        evt.getPlayer().sendTextMessage("[#ff0000]ERROR! ONLY ADMINS ARE ALLOWED TO DO THIS!");
                        return;
                    }
                    
                    for(PortPoint p : portPoints)
                    {
                        if(portpoint.equals(p.name))
                        {
                            pp = p;
                            break;
                        }
                    }
                }
            }
            
            if(pp == null)
            {
                evt.getPlayer().sendTextMessage("[#ff0000]ERROR! NO SUCH PORT-POINT!");
                return;
            }
                
            // The caller is moved to either the stored point's position or the temporary
            // coordinate point.
            evt.getPlayer().setPosition(pp.position);
            
            // For a named point, the message shows the argument as typed, which may be an id. For
            // coordinates, it prints them, for example "(10.0;64.0;-5.5)".
            evt.getPlayer().sendTextMessage("[#00ff00]TELEPORTED TO " + (pp.name == null ? "(" + pp.position.x + ";" + pp.position.y + ";" + pp.position.z +")" : "'" + portpoint + "'!"));
        }
    }
    
    @EventMethod
    public void onPlayerConnect(PlayerConnectEvent evt)
    {
        // May be null for a player with no registered keys, which is why the loop below is
        // guarded.
        int[] keys = evt.getPlayer().getRegisteredKeys();
        ArrayList<Integer> l = new ArrayList<>();
        if(keys != null)
        for(int key : keys)
            l.add(key);
        // Adds key code 1 only if it is missing, so reconnecting does not register it twice.
        if(!l.contains(1))
        {
            l.add(1);
            // Copies the list back into an int array. It holds every previous key plus 1, so the
            // keys already registered are re-sent and kept in the registration.
            int[] li = new int[l.size()];
            int i = 0;
            for(int s : l)
            {
                li[i] = s;
                i++;
            }
            evt.getPlayer().registerKeys(li);
        }
    }
    
    /**
     * Reads a list id, or gives -1 when the text is no whole number within int range, such as
     * "1.5", so that no point matches it by id.
     */
    private static int parseId(String s)
    {
        try
        {
            // Integer.parseInt accepts a leading minus, so "-2" returns -2, which never equals a
            // list index.
            return Integer.parseInt(s);
        } catch (NumberFormatException ex)
        {
            return -1;
        }
    }
    
    public void write() throws IOException
    {
        // Uses the same path as read(): one file per world name, in the plugin folder.
        File f = new File(getPath() + "/" + getWorld().getName() + ".list");
        
        if(!f.exists())
            f.createNewFile();
        
        // FileWriter truncates the file, so afterwards it holds exactly the current list, two
        // lines per point: the name, then "x;y;z", for example "home" and "12.5;64.0;-3.25".
        BufferedWriter bw = new BufferedWriter(new FileWriter(f));
        for(PortPoint p : portPoints)
        {
            bw.write(p.name + "\n");
            bw.write(p.position.x + ";" + p.position.y + ";" + p.position.z + "\n");
        }
        bw.close();
    }
    
    public void read() throws IOException
    {
        // Must name the same file that write() produces, or the saved points would not be found
        // after a restart.
        File f = new File(getPath() + "/" + getWorld().getName() + ".list");
        
        // A missing file means no points have been saved yet, and the list stays empty.
        if(!f.exists())
            return;
        
        BufferedReader br = new BufferedReader(new FileReader(f));
        
        String name = "";
        // Lines are consumed in pairs, a name line and then a vector line. Both lines of a pair
        // are read even when the pair is skipped, so later pairs stay aligned.
        while((name = br.readLine()) != null)
        {
            String vec = br.readLine();
            String[] vs = vec.split(";");
            
            // A pair is added only when the vector line splits into three parts that
            // Utils.StringUtils.isNumeric accepts. Otherwise both the name and the vector are
            // dropped.
            if(vs.length == 3 && Utils.StringUtils.isNumeric(vs[0]) && Utils.StringUtils.isNumeric(vs[1]) && Utils.StringUtils.isNumeric(vs[2]))
            {
                portPoints.add(new PortPoint(name, new Vector3f(Float.parseFloat(vs[0]), Float.parseFloat(vs[1]), Float.parseFloat(vs[2]))));
            }
        }
        br.close();
    }
}
