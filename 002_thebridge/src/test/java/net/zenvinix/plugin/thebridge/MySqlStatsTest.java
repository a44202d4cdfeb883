/*
 * Checks that player stats go to a MariaDB table when local saving is off. The test starts a
 * database server process inside its temporary folder on a free loopback port and reads the table
 * back over JDBC. config.yml is written before start() so the plug-in picks up the connection
 * settings on enable. A second test points the plug-in at a port nothing listens on and checks
 * that games still end and the arena can be joined again.
 */
package net.zenvinix.plugin.thebridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * Player stats without Save_Locally: they go to TheBridge_UserData of a MariaDB server (Debian's
 * mariadb-server, which .ci/run installs) that this test starts on a free loopback port.
 */
class MySqlStatsTest extends ServerFixture {

    /**
     * Plays two identical games between the same players and checks after each game that the table
     * totals add up.
     */
    @Test
    void twoGamesOfTheSamePlayersInsertThenUpdateTheirRows() throws Exception {
        File mariadbd = new File("/usr/sbin/mariadbd");
        assertTrue(mariadbd.canExecute(), "mariadbd not found: install Debian's mariadb-server");
        Path data = root.resolve("mariadb");
        List<String> asRoot = new ArrayList<>();
        // When the tests run as root, the --user=root flag is added to both the install and the
        // server command lines.
        if ("root".equals(System.getProperty("user.name")))
            asRoot.add("--user=root");
        List<String> install = new ArrayList<>(List.of("mariadb-install-db", "--no-defaults", "--datadir=" + data));
        install.addAll(asRoot);
        Process p = new ProcessBuilder(install).redirectErrorStream(true).redirectOutput(root.resolve("install.log").toFile()).start();
        assertEquals(0, p.waitFor(), "mariadb-install-db failed, see install.log");
        int port = freePort();
        // --skip-grant-tables turns off privilege checks, so root with the empty password from
        // config.yml can connect; the socket file lives in the data folder.
        List<String> run = new ArrayList<>(List.of(mariadbd.getPath(), "--no-defaults", "--datadir=" + data,
                "--socket=" + data.resolve("sock"), "--port=" + port, "--bind-address=127.0.0.1", "--skip-grant-tables"));
        run.addAll(asRoot);
        Process db = new ProcessBuilder(run).redirectErrorStream(true).redirectOutput(root.resolve("mariadb.log").toFile()).start();
        // connect retries until the new server accepts connections, and the database is created
        // before the plug-in starts.
        try (Connection sql = connect("jdbc:mysql://127.0.0.1:" + port + "/")) {
            sql.createStatement().executeUpdate("CREATE DATABASE thebridge");
            config("Save_Locally: false\nMySql: {Enabled: true, Host: 127.0.0.1, Port: " + port
                    + ", Database: thebridge, User: root, Password: ''}\n");
            writeArena("arena", 2, 1);
            start();
            StandInPlayer a = server.join("a"), b = server.join("b");
            // Each round: both players join, four seconds pass, b hits a, and a drops to y 80,
            // below the arena's void line at y 98, so b gets a kill; then a scores until winning.
            for (int game = 1; game <= 2; game++) { // a wins and scores 5, b knocks a into the void once
                a.chat("/tb join arena");
                b.chat("/tb join arena");
                server.tick(20 * 4);
                b.hit(a, 1);
                a.moveTo(0, 80, 0);
                GameTest.scoreToWin(server, a);
                Map<String, String> rows = new TreeMap<>();
                try (ResultSet rs = sql.createStatement().executeQuery("SELECT UUID, Wins, Scores, Kills FROM thebridge.TheBridge_UserData")) {
                    while (rs.next())
                        rows.put(rs.getString(1), rs.getInt(2) + "/" + rs.getInt(3) + "/" + rs.getInt(4));
                }
                // After game n, a has n wins, 5n scores and no kills, and b has n kills; after
                // game 2 that is 2/10/0 and 0/0/2.
                assertEquals(new TreeMap<>(Map.of(a.getUniqueId().toString(), game + "/" + 5 * game + "/0",
                        b.getUniqueId().toString(), "0/0/" + game)), rows);
                // The player_goals placeholder gives the same number as the Scores column.
                assertEquals(game + " " + 5 * game + " 0", me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(a,
                        "%thebridge_player_wins% %thebridge_player_goals% %thebridge_player_kills%"));
                // Five seconds let the finished game end before the next round joins.
                server.tick(20 * 5);
            }
        } finally {
            stop();
            db.destroy();
            db.waitFor(30, TimeUnit.SECONDS);
        }
    }

    /**
     * The port from freePort has no listener, so every stats save fails; after the game and five
     * seconds, a new join must still find the arena waiting.
     */
    @Test
    void unreachableDatabaseLosesTheGamesStatsButTheArenaResets() throws Exception {
        config("Save_Locally: false\nMySql: {Enabled: true, Host: 127.0.0.1, Port: " + freePort()
                + ", Database: thebridge, User: root, Password: ''}\n");
        writeArena("arena", 2, 1);
        start();
        StandInPlayer a = server.join("a"), b = server.join("b");
        a.chat("/tb join arena");
        b.chat("/tb join arena");
        server.tick(20 * 4);
        GameTest.scoreToWin(server, a);
        server.tick(20 * 5);
        // Clearing earlier messages makes the check below see only what the new join sends.
        b.clearReceived();
        b.chat("/tb join arena");
        assertTrue(got(b, "The game is starting!"), b.received().toString());
    }

    /** A loopback port that nothing listens on. */
    static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed on return, so nothing
        // listens there afterwards.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return free.getLocalPort();
        }
    }

    /** Waits up to 30 seconds for the server to take connections. */
    static Connection connect(String url) throws Exception {
        // A 100 ms pause between tries, and a rethrow once i reaches 300, give about 301 attempts
        // over roughly 30 seconds.
        for (int i = 0;; i++) {
            try {
                return DriverManager.getConnection(url, "root", "");
            } catch (SQLException e) {
                if (i == 300)
                    throw e;
                Thread.sleep(100);
            }
        }
    }
}
