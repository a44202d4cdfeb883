// The stand-in server's console: starts a StandInServer, loads the plug-in jars named on the command line
// and plays the host's part for people, reading host actions (one a line) from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * {@code java -jar stubs-1.0.jar plugin.jar... < session.txt} (server folder: the current one, or the
 * system property {@code standin.root}). Each action line is echoed as "> line"; then every player's
 * new output follows as "  name: [chat] ...", colour codes stripped. Actions ({@code #} comments and
 * blank lines are skipped; p is a player's name):
 * <pre>
 * join p | wait N[s] | block x y z [world] | stop
 * p /command ...   | p chat text      | p op | p quit | p kick [reason]
 * p click N [left|right] | p close | p hold N | p use N [left|right] [x y z]
 * p move x y z     | p tp x y z [world]
 * p hit q [damage] | p shoot q [damage] | p damage N [CAUSE]
 * p place MATERIAL x y z (with the held item) | p break x y z
 * p drop N | p pickup MATERIAL [amount] | p hunger
 * p placeholder text | p inventory | p scoreboard
 * </pre>
 */
public final class Console {
    private final PrintStream out = System.out;
    private final StandInServer server;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
    private final Map<StandInPlayer, String> views = new LinkedHashMap<StandInPlayer, String>();
    private final Map<StandInPlayer, String> states = new LinkedHashMap<StandInPlayer, String>();
    private boolean stopped;

    private Console(StandInServer server) { this.server = server; }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new StandInServer(new File(System.getProperty("standin.root", "."))));
        File[] jars = new File[args.length];
        for (int i = 0; i < args.length; i++) {
            jars[i] = new File(args[i]);
        }
        console.server.loadPlugins(jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while (!console.stopped && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            console.out.println("> " + line);
            try {
                console.run(line);
            } catch (IndexOutOfBoundsException e) {
                console.out.println("  ! a value is missing");
            } catch (RuntimeException e) {
                console.out.println("  ! " + (e.getMessage() != null ? e.getMessage() : e.toString()));
            }
            console.report();
        }
        if (!console.stopped) {
            console.out.println("> stop (end of input)");
            console.run("stop");
            console.report();
        }
    }

    private void run(String line) {
        String[] w = line.split("\\s+");
        if (w[0].equals("join")) {
            StandInPlayer p = server.join(w[1]);
            players.put(w[1].toLowerCase(), p);
            views.put(p, title(p.getOpenInventory()));
            states.put(p, state(p));
        } else if (w[0].equals("wait")) {
            boolean seconds = w[1].endsWith("s");
            int n = Integer.parseInt(seconds ? w[1].substring(0, w[1].length() - 1) : w[1]);
            server.tick(seconds ? n * 20 : n);
        } else if (w[0].equals("block")) {
            Block b = world(w, 4, null).getBlockAt(num(w[1]), num(w[2]), num(w[3]));
            out.println("  block " + b.getX() + " " + b.getY() + " " + b.getZ() + ": " + b.getType());
        } else if (w[0].equals("stop")) {
            server.stop();
            stopped = true;
        } else {
            player(w[0], line.substring(w[0].length()).trim(), w);
        }
    }

    private void player(String name, String rest, String[] w) {
        StandInPlayer p = get(name, "unknown action or player: ");
        String verb = w.length > 1 ? w[1] : "";
        boolean right = Arrays.asList(w).contains("right");
        Location before = p.getLocation();
        if (rest.startsWith("/")) {
            p.chat(rest);
        } else if (verb.equals("chat")) {
            p.chat(rest.substring(4).trim());
        } else if (verb.equals("op")) {
            p.setOp(true);
        } else if (verb.equals("quit")) {
            server.quit(p);
        } else if (verb.equals("kick")) {
            server.kick(p, w.length > 2 ? rest.substring(4).trim() : "Kicked");
        } else if (verb.equals("click")) {
            p.click(num(w[2]), right);
        } else if (verb.equals("hold")) {
            p.getInventory().setHeldItemSlot(num(w[2]));
        } else if (verb.equals("close")) {
            p.closeInventory();
        } else if (verb.equals("use")) {
            int at = w.length > 3 && (w[3].equals("left") || w[3].equals("right")) ? 4 : 3;
            p.use(num(w[2]), right, w.length >= at + 3 ? p.getWorld().getBlockAt(num(w[at]), num(w[at + 1]), num(w[at + 2])) : null);
        } else if (verb.equals("move")) {
            Location to = new Location(before.getWorld(), d(w[2]), d(w[3]), d(w[4]), before.getYaw(), before.getPitch());
            p.moveTo(to.getX(), to.getY(), to.getZ());
            states.put(p, p.getLocation().equals(to) ? state(p) : ""); // held back or sent elsewhere: show where
        } else if (verb.equals("tp")) {
            p.teleport(new Location(world(w, 5, p), d(w[2]), d(w[3]), d(w[4])));
        } else if (verb.equals("hit")) {
            p.hit(get(w[2], "no player "), w.length > 3 ? d(w[3]) : 1);
        } else if (verb.equals("shoot")) {
            p.shootArrowAt(get(w[2], "no player "), w.length > 3 ? d(w[3]) : 1);
        } else if (verb.equals("damage")) {
            p.damage(d(w[2]), w.length > 3 ? DamageCause.valueOf(w[3].toUpperCase()) : DamageCause.FALL);
        } else if (verb.equals("place")) {
            p.place(Material.valueOf(w[2].toUpperCase()), num(w[3]), num(w[4]), num(w[5]));
        } else if (verb.equals("break")) {
            p.breakBlock(num(w[2]), num(w[3]), num(w[4]));
        } else if (verb.equals("drop")) {
            p.drop(num(w[2]));
        } else if (verb.equals("pickup")) {
            p.pickup(new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? num(w[3]) : 1));
        } else if (verb.equals("hunger")) {
            p.hunger();
        } else if (verb.equals("placeholder")) {
            out.println("  " + p.getName() + ": [placeholder] " + plain(PlaceholderAPI.setPlaceholders(p, rest.substring(11).trim())));
        } else if (verb.equals("inventory")) {
            InventoryView view = p.getOpenInventory();
            if (!title(view).equals("Crafting")) {
                show(p, "menu " + view.getTitle(), view.getTopInventory().getContents());
            }
            PlayerInventory inv = p.getInventory();
            show(p, "inventory, holding slot " + inv.getHeldItemSlot(), inv.getContents());
            show(p, "armour (helmet, chestplate, leggings, boots)", new ItemStack[] {inv.getHelmet(), inv.getChestplate(), inv.getLeggings(), inv.getBoots()});
        } else if (verb.equals("scoreboard")) {
            List<String> lines = ((SimpleScoreboard) p.getScoreboard()).sidebarLines();
            out.println("  " + p.getName() + " sidebar:" + (lines.isEmpty() ? " (none)" : ""));
            for (String l : lines) {
                out.println("    | " + plain(l));
            }
        } else {
            throw new IllegalArgumentException("unknown action: " + name + " " + rest);
        }
    }

    /** What each player received since the last action, a newly opened or closed menu, and where a player was moved. */
    private void report() {
        for (StandInPlayer p : players.values()) {
            for (String line : p.received()) {
                out.println("  " + p.getName() + ": " + plain(line));
            }
            p.clearReceived();
            String view = title(p.getOpenInventory());
            if (!view.equals(views.put(p, view))) {
                out.println("  " + p.getName() + ": " + (view.equals("Crafting") ? "[closed menu]" : "[menu] " + plain(view)));
            }
            String state = state(p);
            if (p.isOnline() && !state.equals(states.put(p, state))) {
                out.println("  " + p.getName() + ": [now] " + state);
            }
        }
    }

    private void show(StandInPlayer p, String title, ItemStack[] items) {
        out.println("  " + p.getName() + " " + plain(title) + ":");
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                out.println("    " + i + ": " + plain(items[i].toString()));
            }
        }
    }

    private static String state(StandInPlayer p) {
        Location l = p.getLocation();
        return l.getWorld().getName() + " " + (float) l.getX() + " " + (float) l.getY() + " " + (float) l.getZ()
                + ", health " + p.getHealth() + ", food " + p.getFoodLevel() + ", " + p.getGameMode();
    }

    private static String title(InventoryView view) { return view.getTitle() == null ? "" : view.getTitle(); }

    private StandInPlayer get(String name, String unknown) {
        StandInPlayer p = players.get(name.toLowerCase());
        if (p == null) {
            throw new IllegalArgumentException(unknown + name);
        }
        return p;
    }

    private World world(String[] w, int index, StandInPlayer p) {
        return w.length > index ? server.createWorld(w[index]) : p != null ? p.getWorld() : server.getWorld("world");
    }

    private static int num(String s) { return Integer.parseInt(s); }

    private static double d(String s) { return Double.parseDouble(s); }

    private static String plain(String s) { return ChatColor.stripColor(s); }
}
