package net.zenvinix.plugin.thebridge;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Test helper: a stand-in server in a temporary folder that loads TheBridge from the module's
 * built classes through its plugin.yml, as a server loads the jar.
 */
public abstract class ServerFixture {
    @TempDir
    protected Path root;
    protected StandInServer server;

    protected StandInServer start() {
        server = new StandInServer(root.toFile());
        // Loads from the module's compiled classes, so the module has to be built before the tests
        // run.
        server.loadPlugin(new File("target/classes"));
        return server;
    }

    /** Stops the server (the plug-in is disabled and saves); a later start() loads it afresh. */
    protected void stop() {
        // Safe to call twice: a test's own stop() is followed by the one in @AfterEach.
        if (server != null)
            server.stop();
        server = null;
    }

    @AfterEach
    void stopServer() {
        stop();
    }

    protected File dataFolder() {
        return root.resolve("plugins/TheBridge").toFile();
    }

    protected YamlConfiguration yaml(String pathInDataFolder) {
        return YamlConfiguration.loadConfiguration(new File(dataFolder(), pathInDataFolder));
    }

    /**
     * Before start(): writes an arena as GamesLoading reads it, listed in data.yml. Centre
     * (0, 100, 0) in "world", direction POS_X, edge 10, bridge one block deep, pit template
     * (8, 100, 0) so its scoring blocks are at y 97 (below the void line, y 98), spawn (9, 101, 2),
     * cage (9, 101, -2).
     * Team i gets colour i.
     */
    protected void writeArena(String name, int teams, int maxPlayersPerTeam) throws IOException {
        // The bridge border (10) and the game border (5) are separate keys.
        StringBuilder yml = new StringBuilder()
                .append("game:\n  world: world\n  bridge:\n    size:\n      y: 1\n    border: 10\n")
                .append("  center: {x: 0, y: 100, z: 0}\n  pit: {x: 8, y: 100, z: 0}\n")
                .append("  spawn: {x: 9.0, y: 101.0, z: 2.0}\n  respawn: {x: 9.0, y: 101.0, z: -2.0}\n")
                .append("  direction: POS_X\n  border: 5\n  team:\n    max-players: ").append(maxPlayersPerTeam)
                .append("\n  teams:\n");
        // Team numbers start at 1 and colours at 0, so team1 gets colour 0.
        for (int i = 0; i < teams; i++)
            yml.append("    team").append(i + 1).append(": ").append(i).append('\n');
        Path games = root.resolve("plugins/TheBridge/data/games");
        Files.createDirectories(games);
        Files.write(games.resolve(name + ".yml"), yml.toString().getBytes(StandardCharsets.UTF_8));
        Path data = root.resolve("plugins/TheBridge/data.yml");
        // A missing data.yml loads as empty, so the first arena creates the file. Later calls
        // append, so a name written twice is listed twice.
        YamlConfiguration dataYml = YamlConfiguration.loadConfiguration(data.toFile());
        java.util.List<String> names = dataYml.getStringList("games");
        names.add(name);
        dataYml.set("games", names);
        dataYml.save(data.toFile());
    }

    /** Before start(): writes these settings as plugins/TheBridge/config.yml (the rest from the defaults). */
    protected void config(String yml) throws IOException {
        Files.createDirectories(dataFolder().toPath());
        // Replaces any existing config.yml rather than merging into it.
        Files.write(dataFolder().toPath().resolve("config.yml"), yml.getBytes(StandardCharsets.UTF_8));
    }

    /** True when the player received a line (chat, title, action bar, sound) containing text. */
    protected static boolean got(StandInPlayer player, String text) {
        // Searches every line received since joining, so an earlier message also matches unless
        // clearReceived() was called.
        for (String line : player.received())
            if (line.contains(text))
                return true;
        return false;
    }

    protected StandInPlayer op(String name) {
        StandInPlayer p = server.join(name);
        p.setOp(true);
        return p;
    }
}
