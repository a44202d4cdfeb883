/*
 * Plays whole games in the test server. Players join by chat command, time passes through
 * server.tick at 20 ticks a second, and moves, hits, block placing and breaking are simulated.
 * Each test checks messages, sidebar lines, blocks, inventories and the stats file. The helpers
 * find a player's team from the helmet name, read the sidebar, and move a player onto a pit's
 * scoring disc. Scheduled countdowns and timers only advance when a test ticks the server.
 */
package net.zenvinix.plugin.thebridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.junit.jupiter.api.Test;

import standin.SimpleScoreboard;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Joining, whole games, leaving, the rules in a game and the events: games in the arena of
 * ServerFixture.writeArena. Team i has colour i (Red, Blue, Green, Yellow); the scoring disc of a
 * team's pit lies at y 97 around (8, 0) for team 0, then (0, 8), (-8, 0), (0, -8) with four teams,
 * (-8, 0) for team 1 of two.
 */
class GameTest extends ServerFixture {
    /**
     * The index in this list is the team number, so team() relies on this order.
     */
    static final List<String> COLOURS = Arrays.asList("Red", "Blue", "Green", "Yellow");

    /**
     * A player already online is reused, so one who left can join again as the same player.
     */
    StandInPlayer[] join(String game, String... names) {
        StandInPlayer[] players = new StandInPlayer[names.length];
        for (int i = 0; i < names.length; i++) {
            Player online = server.getPlayerExact(names[i]);
            players[i] = online != null ? (StandInPlayer) online : server.join(names[i]);
            players[i].chat("/tb join " + game);
        }
        return players;
    }

    static int team(Player p) {
        // The helmet's display name is a two-character colour code followed by the colour name;
        // substring(2) keeps the name, so "§cRed" gives 0. A name not in the list gives -1.
        return COLOURS.indexOf(p.getInventory().getHelmet().getItemMeta().getDisplayName().substring(2));
    }

    static String sidebar(Player p) {
        return String.join("|", ((SimpleScoreboard) p.getScoreboard()).sidebarLines());
    }

    static void intoPit(StandInPlayer p, int team, int teams) {
        // With two teams, team 0 uses index 0, so (8, 97, 0), and team 1 uses index 2, so (-8, 97,
        // 0). With four teams the team number is the index.
        int i = teams == 2 ? team * 2 : team;
        p.moveTo(new int[] {8, 0, -8, 0}[i], 97, new int[] {0, 8, 0, -8}[i]);
    }

    Material block(int x, int y, int z) {
        return server.getWorld("world").getBlockAt(x, y, z).getType();
    }

    long fireworks() {
        return server.getWorld("world").getEntities().stream().filter(e -> e instanceof Firework).count();
    }

    /** The player (two teams) scores five goals, six seconds apart: the team wins. */
    static void scoreToWin(StandInServer server, StandInPlayer scorer) {
        for (int goal = 1; goal <= 5; goal++) {
            // The goals are spaced six seconds apart. Since a team's own pit does not score, 1 -
            // team aims at the other team's pit.
            if (goal > 1)
                server.tick(20 * 6);
            intoPit(scorer, 1 - team(scorer), 2);
        }
    }

    @Test
    void joinBuildsTheArenaAndTheCountdownFallsBackToWaiting() throws Exception {
        writeArena("four", 4, 1); // the countdown starts at half the places: 2 of 4
        start();
        StandInPlayer a = server.join("a");
        a.chat("/tb join nope");
        assertTrue(got(a, "Game could not be found."));
        a.chat("/tb join four");
        // The arms are checked at +x (red), +z (blue) and -z (yellow), five blocks from the
        // centre.
        assertEquals(Material.WHITE_TERRACOTTA, block(0, 100, 0)); // centre, and an arm per team
        assertEquals(Material.RED_TERRACOTTA, block(5, 100, 0));
        assertEquals(Material.BLUE_TERRACOTTA, block(0, 100, 5));
        assertEquals(Material.YELLOW_TERRACOTTA, block(0, 100, -5));
        // The spawn is the block centre above the marked block: x 9.5, z 2.5.
        assertEquals(Arrays.asList(9.5, 102.0, 2.5), Arrays.asList(a.getLocation().getX(), a.getLocation().getY(), a.getLocation().getZ()));
        assertEquals(Material.RED_BED, a.getInventory().getItem(8).getType());
        assertTrue(sidebar(a).endsWith("|Waiting: §3§f1/4|§c"), sidebar(a));
        a.chat("/tb join four");
        assertTrue(got(a, "You are already in a game."));

        // A second player reaches half of the four places, so the countdown begins.
        StandInPlayer b = join("four", "b")[0];
        assertTrue(got(a, "b §7joined the game.") && got(b, "The game is starting!"));
        StandInPlayer c = join("four", "c")[0]; // during the countdown: still the lobby
        assertEquals(Material.RED_BED, c.getInventory().getItem(8).getType());
        assertTrue(sidebar(a).contains("3/4") && sidebar(c).contains("3/4"), sidebar(c));
        // After one second the countdown announces that ten seconds remain.
        server.tick(20);
        assertTrue(got(c, "The game starts in §610"));
        b.chat("/tb leave");
        c.chat("/tb leave");
        // Once b and c have left, one of four places is filled, below half, so the countdown stops
        // and no game starts within the following 15 seconds.
        assertTrue(sidebar(a).contains("1/4"), sidebar(a));
        server.tick(20);
        assertTrue(got(a, "Waiting for players..."));
        server.tick(20 * 15);
        assertFalse(got(a, "Fight!"));
        b.clearReceived();
        join("four", "b");
        assertTrue(got(b, "The game is starting!")); // waiting again: a new countdown
        // The 190 ticks are 9.5 seconds, half a second before the countdown would end.
        server.tick(20 * 9 + 10);
        a.clearReceived();
        b.chat("/tb leave"); // in the countdown's last second: no one-player game
        server.tick(20 * 5);
        assertTrue(got(a, "Waiting for players...") && !got(a, "Fight!"));
        assertEquals(Material.RED_BED, a.getInventory().getItem(8).getType());
    }

    @Test
    void twoTeamGameToTheWinSavesTheStatsLocally() throws Exception {
        writeArena("arena", 2, 1);
        // The lobby lies in another world, so the end of the game is seen by players changing
        // world.
        config("lobby: {enabled: true, world: world_nether, x: 1.0, y: 70.0, z: 1.0}\n");
        start();
        StandInPlayer a = server.join("alice");
        // The golden apple shows that the player's own inventory is given back after the game.
        a.getInventory().setItem(0, new ItemStack(Material.GOLDEN_APPLE));
        StandInPlayer[] ab = join("arena", "alice", "bob");
        server.tick(1); // full: the game starts
        // ab is [alice, bob], and the two players are on different teams. If alice is team 0, red
        // is ab[0] (alice); if she is team 1, red is ab[1] (bob).
        StandInPlayer red = ab[team(a)], blue = ab[1 - team(a)];
        assertEquals(Material.RED_TERRACOTTA, red.getInventory().getItem(3).getType());
        assertEquals(Material.BLUE_TERRACOTTA, blue.getInventory().getItem(3).getType());
        assertEquals(Color.BLUE, ((LeatherArmorMeta) blue.getInventory().getBoots().getItemMeta()).getColor());
        // The player waits in the cage (z -1.5) until Fight, four seconds later, then stands on
        // the spawn (z 2.5).
        assertEquals(-1.5, red.getLocation().getZ()); // in the cage until "Fight"
        assertFalse(got(red, "Fight!"));
        server.tick(20 * 4);
        assertTrue(got(red, "Fight!"));
        assertEquals(2.5, red.getLocation().getZ());
        assertTrue(sidebar(red).contains("§cRed: §f§0§f0/5") && sidebar(red).contains("Kills: §3§f0"), sidebar(red));

        intoPit(red, 0, 2); // the own pit does not score
        assertFalse(got(blue, "scored!"));
        // y 80 lies below the arena blocks at y 100, so the move counts as a fall into the void.
        blue.moveTo(0, 80, 0);
        assertTrue(got(red, blue.getName() + " §7fell into the void."));
        // Four hits of 5 make 20, so blue dies, is credited to red, and is back at 20 health.
        for (int i = 0; i < 4; i++)
            red.hit(blue, 5);
        assertTrue(got(blue, blue.getName() + " §7was killed by §c" + red.getName()));
        assertEquals(20, blue.getHealth());
        blue.hit(red, 2);
        // Blue's earlier hit credits the void fall to blue, which gives blue its one kill.
        red.moveTo(0, 80, 0);
        assertTrue(got(blue, red.getName() + " §7was knocked into the void by §9" + blue.getName()));
        assertTrue(sidebar(blue).contains("Kills: §3§f1"), sidebar(blue));
        red.getInventory().setHeldItemSlot(3);
        // Hotbar slot 3 holds the team's terracotta. The block placed at (3, 101, 0) and the arm
        // block broken at (4, 100, 0) are checked again after the reset.
        assertTrue(red.place(Material.RED_TERRACOTTA, 3, 101, 0));
        red.breakBlock(4, 100, 0);

        long before = fireworks();
        blue.clearReceived();
        scoreToWin(server, red);
        assertFalse(got(blue, "fell into the void"), "a goal is no fall into the void");
        assertTrue(got(blue, red.getName() + " scored! | §c1§f - §90"));
        assertTrue(got(blue, "§cRed §6wins! | §c5§f - §90"));
        server.tick(20);
        // The winning goal spawns fireworks within the next second.
        assertTrue(fireworks() > before);
        StandInPlayer late = join("arena", "carol")[0];
        assertTrue(got(late, "This game is ending"));
        // Red's stats trace as 1 kill, 5 scores and 1 win; blue has only its void kill.
        YamlConfiguration stats = yaml("data/player/data.yml");
        String r = red.getUniqueId() + ".", b = blue.getUniqueId() + ".";
        assertEquals(Arrays.asList(1, 5, 1), Arrays.asList(stats.getInt(r + "kills"), stats.getInt(r + "scores"), stats.getInt(r + "wins")));
        assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(stats.getInt(b + "kills"), stats.getInt(b + "scores"), stats.getInt(b + "wins")));

        // Five seconds after the win, both players are moved to the lobby in world_nether and the
        // arena is rebuilt.
        server.tick(20 * 5); // Waiting_Before_End
        assertEquals("world_nether", red.getWorld().getName());
        assertEquals("world_nether", blue.getWorld().getName());
        assertEquals(Material.GOLDEN_APPLE, a.getInventory().getItem(0).getType());
        assertEquals(Material.AIR, block(3, 101, 0)); // cleared and rebuilt
        assertEquals(Material.RED_TERRACOTTA, block(4, 100, 0));
        join("arena", "carol");
        assertTrue(got(late, "The game is starting!"));
    }

    @Test
    void spectatorsAndTheTimeLimit() throws Exception {
        writeArena("arena", 2, 1);
        start();
        join("arena", "a", "b");
        server.tick(20 * 7);
        // Seven seconds in, the game is running, so a third player joins as a spectator.
        StandInPlayer s = join("arena", "s")[0]; // a running game takes a spectator
        assertEquals(GameMode.SPECTATOR, s.getGameMode());
        assertNull(s.getInventory().getItem(8));
        assertTrue(sidebar(s).contains("Blue: ") && !sidebar(s).contains("Kills"), sidebar(s));
        // A spectator who strays far or falls below the arena is put back at x 9.5.
        s.moveTo(40, 100, 0); // kept near the arena
        assertEquals(9.5, s.getLocation().getX());
        s.moveTo(0, 80, 0);
        assertEquals(9.5, s.getLocation().getX());
        StandInPlayer late = join("arena", "late")[0];
        late.chat("/tb leave");
        assertEquals(GameMode.SURVIVAL, late.getGameMode());

        // 7 seconds already passed plus 1794 more make 1801 seconds since the players joined, just
        // past the 1800-second limit.
        server.tick(20 * (1800 - 7 + 1)); // 1800 s after the start: no winner, no fireworks
        assertEquals(0, fireworks());
        join("arena", "late");
        assertTrue(got(late, "This game is ending"));
        YamlConfiguration stats = yaml("data/player/data.yml");
        // Three players have stats entries, and none of them has a win.
        assertEquals(3, stats.getKeys(false).size());
        for (String uuid : stats.getKeys(false))
            assertEquals(0, stats.getInt(uuid + ".wins"), uuid);
        // Five seconds after the end, the spectator is back in survival and the game accepts joins
        // again.
        server.tick(20 * 5);
        assertEquals(GameMode.SURVIVAL, s.getGameMode());
        join("arena", "late");
        assertTrue(got(late, "The game is starting!"));
    }

    @Test
    void leavingByCommandExitItemKickTeleportAndQuit() throws Exception {
        writeArena("four", 4, 1);
        start();
        StandInPlayer a = server.join("a");
        a.chat("/tb leave");
        assertTrue(got(a, "You are not in a game."));
        a.getInventory().setItem(0, new ItemStack(Material.GOLDEN_APPLE));
        // Element [1] is b, who stays in the game to see the others leave.
        StandInPlayer b = join("four", "a", "b")[1];
        // Hotbar slot 8 is the exit item shown in the lobby.
        a.use(8, true, null); // the exit item
        assertTrue(got(b, "a §7left the game."));
        assertEquals(Material.GOLDEN_APPLE, a.getInventory().getItem(0).getType());
        server.kick(join("four", "c")[0], "bye");
        StandInPlayer d = join("four", "d")[0];
        // Moving to another world takes d out of the game, just as c's kick did.
        d.teleport(new Location(server.getWorld("world_nether"), 0, 100, 0));
        assertTrue(got(b, "c §7left the game.") && got(b, "d §7left the game."));
        for (StandInPlayer p : new StandInPlayer[] {a, d}) {
            p.clearReceived();
            p.chat("/tb leave");
            assertTrue(got(p, "You are not in a game."));
        }

        // With b, three of four places are filled, above half, so the game starts after the
        // countdown.
        join("four", "a", "d"); // four teams, three players: one left is not enough
        server.tick(20 * 15);
        assertTrue(got(b, "Fight!"));
        a.chat("/tb leave");
        assertFalse(got(b, "Everyone left the game"));
        // The game goes on while two players remain, and ends once d's quit leaves b alone.
        server.quit(d);
        assertTrue(got(b, "Everyone left the game"));
        b.clearReceived();
        b.chat("/tb leave");
        assertTrue(got(b, "You are not in a game."));
    }

    @Test
    void rulesInAGame() throws Exception {
        // Two teams of two places are filled by the four players, so the game starts.
        writeArena("duo", 2, 2);
        start();
        StandInPlayer[] p = join("duo", "p0", "p1", "p2", "p3");
        StandInPlayer x = p[0];
        assertFalse(x.hit(p[1], 5)); // the lobby: no hits, building, drops or hunger
        assertFalse(x.place(Material.WHITE_WOOL, 3, 101, 0));
        assertFalse(x.drop(8));
        assertFalse(x.hunger());
        server.tick(20 * 4);
        StandInPlayer mate = null, foe = null;
        for (StandInPlayer q : p)
            if (q != x && team(q) == team(x)) mate = q;
            else if (q != x) foe = q;
        assertFalse(mate.hit(x, 5));
        assertTrue(foe.hit(x, 15));
        assertFalse(mate.hit(x, 10)); // not even a lethal one
        // Of the three hits, only the foe's 15 lands, which leaves 5 health.
        assertEquals(5, x.getHealth());
        // Fall damage is off until config.yml sets Fall_damage and the server is reloaded, as at
        // the end of this test.
        assertFalse(x.damage(5, DamageCause.FALL));
        assertFalse(x.hunger());
        assertFalse(x.drop(0));

        x.getInventory().setHeldItemSlot(3);
        // Only the team's own block from slot 3 can be placed, and only inside the build border.
        assertFalse(x.place(Material.STONE, 3, 101, 0));
        assertTrue(x.place(Material.WHITE_WOOL, 3, 101, 0));
        assertFalse(x.place(Material.WHITE_WOOL, 3, 101, 20)); // outside the build border
        server.getWorld("world").getBlockAt(2, 101, 2).setType(Material.STONE);
        x.breakBlock(2, 101, 2);
        x.breakBlock(5, 100, 0);
        // The stone placed by the server stays; the bridge arm block at (5, 100, 0) can be broken.
        assertEquals(Material.STONE, block(2, 101, 2));
        assertEquals(Material.AIR, block(5, 100, 0));

        // These are raw slots of the player's own inventory view: 44 is hotbar 8, 5 is the helmet
        // and 36 is hotbar 0, where the sword was.
        x.click(44, false); // arrows (hotbar 8) and leather armour stay; the sword can be moved
        x.click(5, false);
        x.click(36, false);
        assertEquals(Material.ARROW, x.getInventory().getItem(8).getType());
        assertNotNull(x.getInventory().getHelmet());
        assertNull(x.getInventory().getItem(0));
        assertFalse(x.pickup(new ItemStack(Material.ARROW)));
        // An emptied arrow slot is refilled within five seconds.
        x.getInventory().setItem(8, null);
        server.tick(20 * 5); // Arrow_refresh
        assertEquals(Material.ARROW, x.getInventory().getItem(8).getType());

        YamlConfiguration conf = yaml("config.yml");
        conf.set("Fall_damage", true);
        conf.save(new File(dataFolder(), "config.yml"));
        op("admin").chat("/tb reload");
        assertTrue(x.damage(2, DamageCause.FALL));
    }

    @Test
    void fourTeamGameCallsTheEventsAndCreditsTheKiller() throws Exception {
        writeArena("four", 4, 1);
        start();
        List<String> events = new ArrayList<>();
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(Event e) throws Exception { // the plug-in's own classes: known by name
                if (e.getClass().getName().startsWith("net.zenvinix.plugin.thebridge.event."))
                    events.add(e.getEventName().equals("GameStateChangeEvent") ? e.getClass().getMethod("getFrom").invoke(e) + ">" + e.getClass().getMethod("getTo").invoke(e) : e.getEventName());
            }
        }, server.getPluginManager().getPlugin("TheBridge"));
        StandInPlayer[] byTeam = new StandInPlayer[4];
        StandInPlayer[] players = join("four", "p0", "p1", "p2", "p3");
        server.tick(20 * 4);
        for (StandInPlayer p : players)
            byTeam[team(p)] = p;
        StandInPlayer red = byTeam[0], blue = byTeam[1], green = byTeam[2], yellow = byTeam[3];
        // Red's 15 leaves blue at 5 health and green's 5 finishes, so green gets the kill.
        red.hit(blue, 15); // the last hit kills, and its player gets the kill
        green.hit(blue, 5);
        assertTrue(got(red, blue.getName() + " §7was killed by §a" + green.getName()));
        yellow.hit(red, 20);
        assertTrue(got(red, red.getName() + " §7was killed by §e" + yellow.getName()));
        assertTrue(sidebar(green).contains("Kills: §3§f1") && sidebar(red).contains("Kills: §3§f0"));
        red.hit(green, 1);
        green.moveTo(0, 80, 0);

        for (int goal = 1; goal <= 5; goal++) { // into the pits of the three other teams
            // goal % 3 gives 1, 2, 0, 1, 2: the pits of blue, green and red, never yellow's own
            // (team 3).
            intoPit(yellow, goal % 3, 4);
            server.tick(20 * 6);
        }
        assertTrue(got(red, "§eYellow §6wins! | §c0§f - §90§f - §a0§f - §e5"));
        // The list contains a single PlayerKilledInGameEvent, and one PlayerScoreGameEvent for
        // each of the five goals.
        assertEquals(Arrays.asList("Waiting>Starting", "GameStartEvent", "Starting>Playing", "PlayerKilledInGameEvent", "PlayerScoreGameEvent",
                "PlayerScoreGameEvent", "PlayerScoreGameEvent", "PlayerScoreGameEvent", "PlayerScoreGameEvent", "Playing>Ending",
                "GameEndEvent", "Ending>Waiting"), events);
    }
}
