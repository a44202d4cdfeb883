/*
 * Persists arena definitions and opens the player statistics store. On construction it loads
 * data.yml, whose games list names every saved arena, then either loads the local player stats
 * file or tries a MySQL connection, and finally rebuilds each listed arena from
 * data/games/<name>.yml into the plugin's gamesList. SaveGame writes an arena back to its own file
 * and registers its name in data.yml so the next load finds it. The public config, playerConfig
 * and connection fields are read from outside, e.g. by the placeholder expansion.
 */
package net.zenvinix.plugin.thebridge.saving;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.zenvinix.plugin.thebridge.game.Game;
import net.zenvinix.plugin.thebridge.game.GameManager;
import net.zenvinix.plugin.thebridge.game.TeamBridge;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.util.Vector;

public class GamesLoading {

    private TheBridge main;
    public FileConfiguration config;
    public FileConfiguration playerConfig;
    /**
     * Stays null in local mode or when no connection was made; the placeholder expansion checks
     * for null before querying.
     */
    public Connection connection;

    public GamesLoading(TheBridge m) {
        main = m;
        this.LoadSaves();
    }

    //Loads data config, user data storage and all saved games
    void LoadSaves() {
        // data.yml has to be loaded first, because the games list read below comes from config.
        LoadDataConfig();
        if (main.saves.isLocalSaved)
            LoadUserDataConfig();
        else {
            StartMysql();
        }
        // Each name is loaded on its own; a name whose file does not exist is skipped by LoadGame
        // without any message.
        List<String> gamesSavedNames = config.getStringList("games");
        for (String gameName : gamesSavedNames) {
            LoadGame(gameName);
        }
    }

    private void StartMysql() {
        // Connects only when MySQL is enabled in the settings and local saving is off; in any
        // other case connection keeps its null value.
        if (main.saves.mysqlEnabled && !main.saves.isLocalSaved) {
            main.getLogger().info("MySql Enabled! connecting...");
            try {
                connection = MySql.openConnection(connection, main.saves.host, main.saves.port, main.saves.database, main.saves.username, main.saves.password);
                if (connection != null) {
                    main.getLogger().info("MySql connection established!");
                    // Creates the user table keyed on UUID with integer Wins, Scores and Kills
                    // columns, the same three counters UserSaveEntry holds.
                    MySql.createTable(
                            connection,
                            "TheBridge_UserData",
                            "`UUID` VARCHAR(45) NULL, `Wins` INT NOT NULL, `Scores` INT NOT NULL, `Kills` INT NOT NULL",
                            "UUID");
                }
            } catch (ClassNotFoundException e) {
                // Either failure is only logged and loading goes on, so the games below are still
                // loaded without a database.
                main.getLogger().info("MySql connection failed!");
                e.printStackTrace();
            } catch (SQLException throwables) {
                main.getLogger().info("MySql connection failed!");
                throwables.printStackTrace();
            }
        }
    }

    //Saves all loaded games
    public void SaveSaves() {
        // Writes every arena currently in gamesList, including ones added at runtime that are not
        // yet listed in data.yml.
        for (String gameName : main.gamesList.keySet()) {
            SaveGame(gameName);
        }
    }

    void LoadGame(String name) {

        File loadFile = new File(main.getDataFolder() + "/data/games/" + name + ".yml");
        if (loadFile.exists()) {
            FileConfiguration dataFile = YamlConfiguration.loadConfiguration(loadFile);
            // The world is looked up by name among the loaded worlds, so it has to be loaded
            // before this runs for the locations below to carry it.
            Game game = new Game();
            //World
            World gameWorld = Bukkit.getWorld(dataFile.getString("game.world"));
            //Bridge size
            game.bridgeYSize = dataFile.getInt("game.bridge.size.y");
            //Locations
            Location center = new Location(gameWorld, dataFile.getDouble("game.center.x"), dataFile.getDouble("game.center.y"), dataFile.getDouble("game.center.z"));
            // Center and pit are read as doubles but SaveGame writes them as block coordinates,
            // while spawn and respawn keep their exact values; e.g. a center saved at x 10.7
            // reloads as 10.0.
            Location pit = new Location(gameWorld, dataFile.getDouble("game.pit.x"), dataFile.getDouble("game.pit.y"), dataFile.getDouble("game.pit.z"));
            Location spawn = new Location(gameWorld, dataFile.getDouble("game.spawn.x"), dataFile.getDouble("game.spawn.y"), dataFile.getDouble("game.spawn.z"));
            Location respawn = new Location(gameWorld, dataFile.getDouble("game.respawn.x"), dataFile.getDouble("game.respawn.y"), dataFile.getDouble("game.respawn.z"));
            // valueOf throws IllegalArgumentException if the stored text is not a GameDirection
            // constant; SaveGame writes name(), which round-trips.
            game.gameDirection = GameManager.GameDirection.valueOf(dataFile.getString("game.direction"));
            game.edge = dataFile.getInt("game.bridge.border");
            game.borderMargin = dataFile.getInt("game.border");
            game.gameCenterLocation = center;
            game.pit = pit;
            game.spawn = spawn;
            game.respawn = respawn;
            game.gameName = name;
            //Teams
            game.maxPlayersPerTeam = dataFile.getInt("game.team.max-players");
            // Teams are stored as game.teams.team1, team2 and so on, and the loop reads as many as
            // there are keys, so numbering must start at 1 with no gaps, e.g. three keys read
            // team1 to team3.
            ConfigurationSection section = dataFile.getConfigurationSection("game.teams");
            if (section != null) {
                for (int i = 0; i < section.getKeys(false).size(); i++) {
                    //Team color
                    String start = "game.teams.team" + (i + 1);
                    int teamColor = dataFile.getInt(start);
                    // Only the team color comes from the file; the other three TeamBridge
                    // arguments start as null.
                    game.teams.add(new TeamBridge(teamColor,null,null, null));
                }
            }
            // The border corners are derived last, after center, direction, margins and teams are
            // set, since GameManager is handed the whole game.
            Vector v1 = GameManager.GetBorderMax(game);
            game.gameBorderMax = new Location(game.gameCenterLocation.getWorld(), v1.getX(), v1.getY(), v1.getZ());
            Vector v2 = GameManager.GetBorderMin(game);
            game.gameBorderMin = new Location(game.gameCenterLocation.getWorld(), v2.getX(), v2.getY(), v2.getZ());
            //Add game to games list
            main.gamesList.put(name, game);
        }
    }

    public void SaveGame(String name) {
        // A name not present in gamesList is ignored and nothing is written.
        Game game = main.gamesList.get(name);
        if (game != null) {
            //Add saves of games
            File saveFile = new File(main.getDataFolder() + "/data/games/" + name + ".yml");
            if (!saveFile.exists()) {
                saveFile.getParentFile().mkdirs();
                try {
                    saveFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                saveFile = new File(main.getDataFolder(), "data/games/" + name + ".yml");
            }
            // Loading the existing file first keeps any keys this method does not overwrite.
            FileConfiguration dataFile = YamlConfiguration.loadConfiguration(saveFile);
            try {

                dataFile.set("game.world", game.gameCenterLocation.getWorld().getName());
                dataFile.set("game.bridge.size.y", game.bridgeYSize);
                //Locations
                dataFile.set("game.center.x", game.gameCenterLocation.getBlockX());
                dataFile.set("game.center.y", game.gameCenterLocation.getBlockY());
                dataFile.set("game.center.z", game.gameCenterLocation.getBlockZ());
                dataFile.set("game.bridge.border", game.edge);
                dataFile.set("game.pit.x", game.pit.getBlockX());
                dataFile.set("game.pit.y", game.pit.getBlockY());
                dataFile.set("game.pit.z", game.pit.getBlockZ());
                dataFile.set("game.spawn.x", game.spawn.getX());
                dataFile.set("game.spawn.y", game.spawn.getY());
                dataFile.set("game.spawn.z", game.spawn.getZ());
                dataFile.set("game.respawn.x", game.respawn.getX());
                dataFile.set("game.respawn.y", game.respawn.getY());
                dataFile.set("game.respawn.z", game.respawn.getZ());
                dataFile.set("game.direction", game.gameDirection.name());
                dataFile.set("game.border", game.borderMargin);
                dataFile.set("game.team.max-players", game.maxPlayersPerTeam);
                // Team at index i is written as team(i + 1), the numbering LoadGame expects.
                for (int i = 0; i < game.teams.size(); i++) {
                    dataFile.set("game.teams.team" + (i + 1),game.teams.get(i).color);
                }
                dataFile.save(saveFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The name is appended to data.yml's games list only once, and data.yml is saved only
            // when it changed; e.g. saving a new arena Sky adds Sky so LoadSaves loads it on the
            // next start.
            List<String> games = config.getStringList("games");
            //Register game name in data config
            if (!games.contains(name)) {
                games.add(name);
                config.set("games", games);
                SaveDataConfig();
            }
        }
    }

    public void SaveDataConfig() {
        // Writes the in-memory data config to data.yml, creating the data folder and file first
        // when missing.
        File saveFile = new File(main.getDataFolder() + "/data.yml");
        if (!saveFile.exists()) {
            saveFile.getParentFile().mkdirs();
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            config.save(saveFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void LoadDataConfig() {
        File loadFile = new File(main.getDataFolder() + "/data.yml");
        if (loadFile.exists()) {
            config = YamlConfiguration.loadConfiguration(loadFile);
        } else {
            loadFile.getParentFile().mkdirs();
            try {
                loadFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            config = YamlConfiguration.loadConfiguration(loadFile);
        }
        // Saving right after loading makes sure data.yml is on disk even when it was just created
        // empty.
        try {
            config.save(loadFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void SaveUserDataConfig() {
        // playerConfig has to be loaded already, which LoadSaves does only in local mode.
        File saveFile = new File(main.getDataFolder() + "/data/player/data.yml");
        if (!saveFile.exists()) {
            saveFile.getParentFile().mkdirs();
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            playerConfig.save(saveFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void LoadUserDataConfig() {
        // Loads or creates data/player/data.yml, the per-UUID wins, scores and kills file the
        // placeholder expansion reads in local mode.
        File loadFile = new File(main.getDataFolder() + "/data/player/data.yml");
        if (loadFile.exists()) {
            playerConfig = YamlConfiguration.loadConfiguration(loadFile);
        } else {
            loadFile.getParentFile().mkdirs();
            try {
                loadFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            playerConfig = YamlConfiguration.loadConfiguration(loadFile);
        }
    }

}
